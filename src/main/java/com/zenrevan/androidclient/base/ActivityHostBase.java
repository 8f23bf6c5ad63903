/*
 * Empty abstract class; subclasses inherit no fields, methods or constructor logic.
 */
package com.zenrevan.androidclient.base;

public abstract class ActivityHostBase {
}

/*
 * Non-final NoklException subclass with no members of its own, so it can still be extended.
 */
package com.zenrevan.androidclient.base.exceptions;

public class NoklAppException extends NoklException {}

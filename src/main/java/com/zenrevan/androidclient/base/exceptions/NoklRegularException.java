/*
 * Final NoklException subclass with no members; callers can tell it apart only by its type.
 */
package com.zenrevan.androidclient.base.exceptions;

public final class NoklRegularException extends NoklException {}

/*
 * Abstract base of the app's checked exceptions. Its getMessage returns this class's own message
 * field instead of the message held by Exception. The Companion object carries no members.
 */
package com.zenrevan.androidclient.base.exceptions;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class NoklException extends Exception {

    public static final Companion Companion = new Companion(null);

    private String message;

    @Override
    public String getMessage() {
        return message;
    }

    public static final class Companion {
        private Companion() {}

        public /* synthetic */ Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}

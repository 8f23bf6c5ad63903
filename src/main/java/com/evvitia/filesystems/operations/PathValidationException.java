/*
 * Base for path validation errors: a SibErrorInfo carrying only a message. Subclasses reach it
 * through the two-argument constructor, because the one-argument constructor is private.
 */
package com.evvitia.filesystems.operations;

import kotlin.jvm.internal.DefaultConstructorMarker;

import com.evvitia.lib_util.SibErrorInfo;

public abstract class PathValidationException extends SibErrorInfo {
    public PathValidationException(String message, DefaultConstructorMarker constructorMarker) {
        this(message);
    }

    private PathValidationException(String message) {
        super(message);
    }
}

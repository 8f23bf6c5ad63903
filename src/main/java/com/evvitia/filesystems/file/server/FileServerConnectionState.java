/*
 * Immutable pair of a server status and its message, compared by value. Two states with the same
 * status and the same text are equal and hash alike.
 */
package com.evvitia.filesystems.file.server;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class FileServerConnectionState {
    private final String message;
    private final FileServerStatus status;

    public FileServerConnectionState(@NotNull FileServerStatus status, @NotNull String message) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(message, "message");
        this.status = status;
        this.message = message;
    }

    public final String getMessage() {
        return this.message;
    }

    public final FileServerStatus getStatus() {
        return this.status;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FileServerConnectionState)) {
            return false;
        }
        FileServerConnectionState fileServerConnectionState = (FileServerConnectionState) obj;
        // status is an enum, so identity comparison is enough. areEqual compares message by
        // content.
        return this.status == fileServerConnectionState.status && Intrinsics.areEqual(this.message, fileServerConnectionState.message);
    }

    @Override
    public int hashCode() {
        // Uses the usual 31-multiplier combination. Both fields are non-null after construction,
        // so neither hashCode call can see null.
        return (this.status.hashCode() * 31) + this.message.hashCode();
    }

    @Override
    @NotNull
    public String toString() {
        return "FileServerConnectionState(status=" + this.status + ", message=" + this.message + ")";
    }
}

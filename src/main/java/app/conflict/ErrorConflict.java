/*
 * Records a failed file operation by path and error message, and carries a pending
 * continue-or-stop answer. awaitDecision returns the Boolean that waitResult yields from the
 * DeferredResult made in the constructor. complete hands the caller's boolean to that same
 * DeferredResult, so one side asks and the other answers through it.
 */
package app.conflict;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.async.DeferredResult;

public final class ErrorConflict extends ConflictResult {
    private final DeferredResult deferredResult;
    private final String errorMessage;
    private final String failedFilePath;

    public ErrorConflict(String failedFilePath, String errorMessage) {
        // The null marker is ignored; it only selects the superclass constructor that delegates to
        // the private one.
        super(null);
        Intrinsics.checkNotNullParameter(failedFilePath, "failedFilePath");
        Intrinsics.checkNotNullParameter(errorMessage, "errorMessage");
        this.failedFilePath = failedFilePath;
        this.errorMessage = errorMessage;
        this.deferredResult = new DeferredResult();
    }

    public final boolean awaitDecision() {
        return ((Boolean) this.deferredResult.waitResult()).booleanValue();
    }

    public final String getErrorMessage() {
        return this.errorMessage;
    }

    public final String getFailedFilePath() {
        return this.failedFilePath;
    }

    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ErrorConflict)) {
            return false;
        }
        ErrorConflict errorConflict = (ErrorConflict) other;
        // Only path and message count, so the pending decision and the handled flag play no part
        // in equality or hashing.
        return Intrinsics.areEqual(this.failedFilePath, errorConflict.failedFilePath) && Intrinsics.areEqual(this.errorMessage, errorConflict.errorMessage);
    }

    public int hashCode() {
        return (this.failedFilePath.hashCode() * 31) + this.errorMessage.hashCode();
    }

    public String toString() {
        return "ErrorConflict(failedFilePath=" + this.failedFilePath + ", errorMessage=" + this.errorMessage + ')';
    }

    public final void complete(boolean continueOperation) {
        this.deferredResult.complete(Boolean.valueOf(continueOperation));
    }
}

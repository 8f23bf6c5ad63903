/*
 * Describes one overwrite conflict between a source and an existing destination, with each side's
 * URL, size and modification time. A thread calls awaitAction and blocks on a DeferredResult until
 * another thread calls resolve with an Action. newName holds the name to use when the answer is
 * CreateCopy. It has to be set before resolve, because the waiting side reads it as soon as
 * awaitAction returns.
 */
package com.evvitia.filesystems.file.operations.conflict;

import app.conflict.ConflictResult;

import com.evvitia.filesystems.util.async.DeferredResult;

public final class OverwriteConflict extends ConflictResult {
    private final DeferredResult deferredResult;
    private final String destinationFullUrl;
    private final long destinationModifiedTime;
    private final long destinationSize;
    private final String sourceFullUrl;
    private final long sourceModifiedTime;
    private final long sourceSize;
    private String newName;

    public OverwriteConflict(String sourceFullUrl, long sourceSize, long sourceModifiedTime, String destinationFullUrl, long destinationSize, long destinationModifiedTime) {
        super(null);
        this.sourceFullUrl = sourceFullUrl;
        this.sourceSize = sourceSize;
        this.sourceModifiedTime = sourceModifiedTime;
        this.destinationFullUrl = destinationFullUrl;
        this.destinationSize = destinationSize;
        this.destinationModifiedTime = destinationModifiedTime;
        this.deferredResult = new DeferredResult();
        // Stays empty until a copy name is chosen.
        this.newName = "";
    }

    public final String getSourceFullUrl() {
        return this.sourceFullUrl;
    }

    public final long getSourceSize() {
        return this.sourceSize;
    }

    public final long getSourceModifiedTime() {
        return this.sourceModifiedTime;
    }

    public final String getDestinationFullUrl() {
        return this.destinationFullUrl;
    }

    public final long getDestinationSize() {
        return this.destinationSize;
    }

    public final long getDestinationModifiedTime() {
        return this.destinationModifiedTime;
    }

    public final String getNewName() {
        return this.newName;
    }

    public final void setNewName(String newName) {
        this.newName = newName;
    }

    /**
     * Completes the deferred result and wakes the thread blocked in awaitAction.
     * FileOperationProgress.cancel calls this with Fail.
     */
    public final void resolve(Action result) {
        this.deferredResult.complete(result);
    }

    // Blocks until resolve() supplies the user's choice.
    public final Action awaitAction() {
        // The cast expects resolve to have been given an Action.
        return (Action) this.deferredResult.waitResult();
    }

    /**
     * The codes are not contiguous, since 2 and 7 are skipped. Wherever a number is needed, use
     * getCode rather than ordinal.
     */
    public enum Action {
        Fail(1),
        Skip(3),
        TakeNewer(4),
        Overwrite(5),
        CreateCopy(6),
        SkipAll(8),
        TakeNewerAll(9),
        OverwriteAll(10),
        SkipIfMetadataEqual(11);
        
        private final int code;

        Action(int code) {
            this.code = code;
        }

        public final int getCode() {
            return this.code;
        }
    }
}

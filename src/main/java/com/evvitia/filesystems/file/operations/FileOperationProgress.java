/*
 * Tracks the live state of a file operation for readers on other threads and carries conflicts
 * between the operation and the user. computeIndicators copies byte counts, percent, time left and
 * the current path from the operation state into volatile fields. askContinue and askOverwrite
 * publish a conflict in currentConflict, block the calling thread until it is decided, and then
 * clear it. cancel answers any pending conflict so a blocked caller can return. Chosen copy names
 * go into a CopyOnWriteArrayList, so readers iterate a snapshot while the operation appends.
 */
package com.evvitia.filesystems.file.operations;

import app.conflict.ConflictResult;
import app.conflict.ErrorConflict;
import app.transfer.TransferProgress;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.conflict.OverwriteConflict;
import com.evvitia.filesystems.operations.OperationProgress;

import java.io.File;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.text.StringsKt;

public final class FileOperationProgress extends OperationProgress implements TransferProgress {
    private volatile ConflictResult currentConflict;
    private volatile String currentFileName;
    private volatile String currentFilePath;
    private volatile String currentParentPath;
    /**
     * When non-null, askOverwrite answers every conflict from this action without blocking or
     * publishing a conflict.
     */
    private OverwriteConflict.Action defaultOverwriteAction;
    private volatile long secondsLeft;
    private volatile long totalBytes;
    private volatile long totalBytesDone;
    private volatile int totalProgressPercent;
    /**
     * Gets an entry only when an overwrite conflict is answered with CreateCopy.
     */
    private final CopyOnWriteArrayList<String> _newCopiesNames;
    private final CopyOnWriteArrayList<String> _errorMessages;
    private volatile String lastNewCopyName;

    public FileOperationProgress(OverwriteConflict.Action action) {
        this.defaultOverwriteAction = action;
        this.currentFilePath = "";
        this.currentFileName = "";
        this.currentParentPath = "";
        this._newCopiesNames = new CopyOnWriteArrayList<>();
        this._errorMessages = new CopyOnWriteArrayList<>();
        this.lastNewCopyName = "";
    }

    public final String getLastNewCopyName() {
        return this.lastNewCopyName;
    }

    public final void setLastNewCopyName(String lastNewCopyName) {
        this.lastNewCopyName = lastNewCopyName;
    }

    /**
     * Blocks until the error conflict is completed, exposing it through getCurrentConflict
     * meanwhile, and returns that decision. If cancel runs during the wait, it completes the
     * conflict with false.
     */
    public final boolean askContinue(String failedFilePath, String errorMessage) {
        ErrorConflict errorConflict = new ErrorConflict(failedFilePath, errorMessage);
        this.currentConflict = errorConflict;
        boolean awaitDecision = errorConflict.awaitDecision();
        this.currentConflict = null;
        return awaitDecision;
    }

    public final int askOverwrite(String sourceFullUrl, long sourceSize, long sourceModifiedTime, String destinationFullUrl, long destinationSize, long destinationModifiedTime) {
        OverwriteConflict.Action action = this.defaultOverwriteAction;
        if (action != null) {
            // SkipIfMetadataEqual compares only size and modification time, not URLs. For example,
            // 2048 bytes at the same time on both sides gives Skip's code 3, and any difference
            // gives Overwrite's code 5.
            if (action == OverwriteConflict.Action.SkipIfMetadataEqual) {
                if (sourceSize == destinationSize && sourceModifiedTime == destinationModifiedTime) {
                    return OverwriteConflict.Action.Skip.getCode();
                }
                return OverwriteConflict.Action.Overwrite.getCode();
            }
            // Any other default, such as OverwriteAll, is returned unchanged as its code, here 10.
            return action.getCode();
        }
        // No default is set, so the conflict is published and this thread waits until resolve is
        // called from elsewhere.
        OverwriteConflict overwriteConflict = new OverwriteConflict(sourceFullUrl, sourceSize, sourceModifiedTime, destinationFullUrl, destinationSize, destinationModifiedTime);
        this.currentConflict = overwriteConflict;
        OverwriteConflict.Action awaitAction = overwriteConflict.awaitAction();
        // The copy name is read only after the wait, so whoever resolves must set it beforehand.
        // It is stored both in the list and as lastNewCopyName.
        if (awaitAction == OverwriteConflict.Action.CreateCopy) {
            this._newCopiesNames.add(overwriteConflict.getNewName());
            this.lastNewCopyName = overwriteConflict.getNewName();
        }
        this.currentConflict = null;
        return awaitAction.getCode();
    }

    @Override
    public ConflictResult getCurrentConflict() {
        return this.currentConflict;
    }

    @Override // com.evvitia.filesystems.operations.OperationProgress
    public void cancel() {
        // Cancels first, then releases any blocked caller: an error conflict is completed with
        // false, and an overwrite conflict with Fail, code 1.
        super.cancel();
        // Reads the volatile field once, so the type check and the completion act on the same
        // conflict.
        ConflictResult currentConflict = getCurrentConflict();
        if (currentConflict instanceof ErrorConflict) {
            ((ErrorConflict) currentConflict).complete(false);
        } else if (currentConflict instanceof OverwriteConflict) {
            ((OverwriteConflict) currentConflict).resolve(OverwriteConflict.Action.Fail);
        }
    }

    /**
     * While no operation state is available, all indicators keep their previous values.
     */
    public final void computeIndicators() {
        FileOperationState fileOperationState = getFileOperationState();
        if (fileOperationState == null) {
            return;
        }
        this.totalBytes = fileOperationState.getTotalBytes();
        this.totalBytesDone = fileOperationState.getTotalBytesDone();
        this.totalProgressPercent = fileOperationState.getProgressPercent();
        this.secondsLeft = fileOperationState.getTimeLeftSeconds();
        // An empty processing path is ignored, so the last file shown stays in place.
        setCurrentFilePath(fileOperationState.getProcessingPath());
    }

    @Override
    public String getCurrentFilePath() {
        return this.currentFilePath;
    }

    public final void setCurrentFilePath(String path) {
        if (path.length() == 0) {
            return;
        }
        this.currentFilePath = path;
        // The parent is the text before the last platform separator, or empty if there is none.
        // With '/' as separator, "/a/b/c.txt" gives "/a/b".
        this.currentParentPath = StringsKt.substringBeforeLast(path, File.separatorChar, "");
        this.currentFileName = FsUrl.Companion.lastSegment(path);
    }

    @Override
    public String getCurrentFileName() {
        return this.currentFileName;
    }

    @Override
    public String getCurrentParentPath() {
        return this.currentParentPath;
    }

    @Override
    public long getTotalBytes() {
        return this.totalBytes;
    }

    @Override
    public long getTotalBytesDone() {
        return this.totalBytesDone;
    }

    @Override
    public int getTotalProgressPercent() {
        return this.totalProgressPercent;
    }

    @Override
    public long getSecondsLeft() {
        return this.secondsLeft;
    }

    @Override
    public List<String> getNewCopiesNames() {
        // Returns the live list rather than a copy, so callers also see names added later.
        return this._newCopiesNames;
    }

    public List<String> getErrorMessages() {
        return this._errorMessages;
    }
}

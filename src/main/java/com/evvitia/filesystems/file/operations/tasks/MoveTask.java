/*
 * Describes a Move of the given files into the folder at targetFolderUrl. All state lives in
 * TargetFolderTask, and mask 8 leaves the task without indicators.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class MoveTask extends TargetFolderTask {
    public MoveTask(@NotNull FsUrl targetFolderUrl, @NotNull List<FsFile> files) {
        super(Type.Move, targetFolderUrl, files, null, 8, null);
        Intrinsics.checkNotNullParameter(targetFolderUrl, "targetFolderUrl");
        Intrinsics.checkNotNullParameter(files, "files");
    }
}

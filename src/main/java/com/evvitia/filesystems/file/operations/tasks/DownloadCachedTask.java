/*
 * Describes a DownloadCached task. Files go into the folder at targetFolderUrl through
 * TargetFolderTask, and remoteFileUrl is stored next to them.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DownloadCachedTask extends TargetFolderTask {
    private final FsUrl remoteFileUrl;

    public DownloadCachedTask(@NotNull FsUrl targetFolderUrl, @NotNull List<FsFile> files, @NotNull FsUrl remoteFileUrl) {
        // Mask 8 makes TargetFolderTask replace the indicators argument with null, so this task
        // carries no indicators.
        super(Type.DownloadCached, targetFolderUrl, files, null, 8, null);
        Intrinsics.checkNotNullParameter(targetFolderUrl, "targetFolderUrl");
        Intrinsics.checkNotNullParameter(files, "files");
        Intrinsics.checkNotNullParameter(remoteFileUrl, "remoteFileUrl");
        this.remoteFileUrl = remoteFileUrl;
    }
}

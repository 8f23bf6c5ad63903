/*
 * Base for tasks that put files into a destination folder. The folder URL is stored here and also
 * forwarded to FileTask, together with the file list and the optional TaskExtra indicators. Move
 * and DownloadCached tasks build on it through the mask constructor.
 */
package com.evvitia.filesystems.file.operations.tasks;

import extras.TaskExtra;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class TargetFolderTask extends FileTask {
    private final FsUrl targetFolderUrl;

    public TargetFolderTask(@NotNull Type type, @NotNull FsUrl targetFolderUrl, @NotNull List<FsFile> files, @Nullable TaskExtra taskIndicators) {
        // Because both come from the same argument, FileTask's URL and getTargetFolderUrl() always
        // match.
        super(type, files, targetFolderUrl, taskIndicators);
        Intrinsics.checkNotNullParameter(type, "type");
        Intrinsics.checkNotNullParameter(targetFolderUrl, "targetFolderUrl");
        Intrinsics.checkNotNullParameter(files, "files");
        this.targetFolderUrl = targetFolderUrl;
    }

    // Default-argument constructor: bit 8 of the mask means taskIndicators was left out.
    public TargetFolderTask(Type type, FsUrl url, List<FsFile> list, TaskExtra taskIndicators, int mask, DefaultConstructorMarker constructorMarker) {
        // For example, mask 8 gives null whatever taskIndicators holds, while mask 0 keeps the
        // argument.
        this(type, url, list, (mask & 8) != 0 ? null : taskIndicators);
    }

    public final FsUrl getTargetFolderUrl() {
        return this.targetFolderUrl;
    }
}

/*
 * A delete task tagged DeleteCached instead of Delete. It adds no state, so only the type tells
 * the two apart.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public final class DeleteCachedTask extends DeleteTask {
    public DeleteCachedTask(@NotNull List<FsFile> files) {
        super(files, Type.DeleteCached);
        Intrinsics.checkNotNullParameter(files, "files");
    }
}

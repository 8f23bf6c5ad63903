package com.evvitia.filesystems.file.operations.tasks;

import app.support.ConstructorMarker;
import app.support.Intrinsics;

import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public class DeleteTask extends FileTask {
    // Default-argument constructor: bit 2 of the mask selects Type.Delete.
    public DeleteTask(List<FsFile> list, Type type, int mask, ConstructorMarker constructorMarker) {
        this(list, (mask & 2) != 0 ? Type.Delete : type);
    }

    public DeleteTask(@NotNull List<FsFile> files, @NotNull Type type) {
        // No target URL or indicators are passed, and mask 8 goes on to FileTask.
        super(type, files, null, null, 8, null);
        Intrinsics.f(files, "files");
        Intrinsics.f(type, "type");
    }
}

/*
 * Describes a CreateFolder task. The single file handed to FileTask is the folder still to be
 * made, built by appending newFolderName to parentUrl and resolving that path against the parent's
 * root URL.
 */
package com.evvitia.filesystems.file.operations.tasks;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import org.jetbrains.annotations.NotNull;

public class CreateFolderTask extends FileTask {
    private final String newFolderName;

    public CreateFolderTask(@NotNull FsUrl parentUrl, @NotNull String newFolderName) {
        // No target URL or indicators are passed. A null parentUrl throws at createChild before
        // its named check runs.
        super(Type.CreateFolder, java.util.Collections.singletonList(FsFile.Companion.fromPath(parentUrl.createChild(newFolderName).getPath(), parentUrl.getRootFsUrl())), null, null);
        Intrinsics.checkNotNullParameter(parentUrl, "parentUrl");
        Intrinsics.checkNotNullParameter(newFolderName, "newFolderName");
        this.newFolderName = newFolderName;
    }

    public final String getNewFolderName() {
        return this.newFolderName;
    }
}

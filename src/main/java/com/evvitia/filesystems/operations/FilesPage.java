/*
 * Holds one page of a folder listing: the folder URL, a connection id, a token and the files.
 * FileOperations.listFilesPage takes and returns this type.
 */
package com.evvitia.filesystems.operations;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;

import org.jetbrains.annotations.NotNull;

public final class FilesPage {
    private final int connectionId;
    private final FsFile[] files;
    private final FsUrl folderUrl;
    private final String token;

    public FilesPage(@NotNull FsUrl folderUrl, int connectionId, @NotNull String token, @NotNull FsFile[] files) {
        Intrinsics.checkNotNullParameter(folderUrl, "folderUrl");
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(files, "files");
        this.folderUrl = folderUrl;
        this.connectionId = connectionId;
        this.token = token;
        this.files = files;
    }

    public final int getConnectionId() {
        return this.connectionId;
    }

    /**
     * Returns the stored array itself, so changes a caller makes to its elements show in this
     * page.
     */
    public final FsFile[] getFiles() {
        return this.files;
    }

    public final FsUrl getFolderUrl() {
        return this.folderUrl;
    }

    public final String getToken() {
        return this.token;
    }
}

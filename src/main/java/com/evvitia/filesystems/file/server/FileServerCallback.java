/*
 * Events a file server reports back: changed files, status changes with a message, and connected
 * users.
 */
package com.evvitia.filesystems.file.server;

import org.jetbrains.annotations.NotNull;

public interface FileServerCallback {
    void onFilesChanged(@NotNull String[] files);

    void onServerStatusChanged(int status, @NotNull String message);

    void onUsersConnected(@NotNull String[] users);
}

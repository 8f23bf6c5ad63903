/*
 * Controls a file server. It starts with a callback plus arrays of names and paths. Servables can
 * be added and folders shared with progress. Port and running state can be queried, and the server
 * can be stopped.
 */
package com.evvitia.filesystems.file.server;

import com.evvitia.filesystems.operations.OperationProgress;

import org.jetbrains.annotations.NotNull;

public interface FileServerController {
    void addServable(@NotNull String name, @NotNull String displayName, @NotNull String path);

    int getPort();

    boolean isRunning();

    void shareFolder(@NotNull String name, @NotNull String displayName, @NotNull String path, @NotNull OperationProgress operationProgress);

    void start(@NotNull FileServerCallback fileServerCallback, @NotNull String[] names, @NotNull String[] paths);

    void stop();
}

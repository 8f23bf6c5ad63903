/*
 * Contract for file operations on locations addressed by FsUrl: copying, creating, counting,
 * deleting, duplicating, listing, renaming, reading chunks and fetching thumbnails. Most calls
 * take an OperationProgress or a FileOperationProgress, through which a caller can cancel and then
 * check for errors. OperationProgress.throwOnError turns a recorded error into a thrown
 * SibErrorInfo. Operations are also addressed by a long id, which getOperationState,
 * setOperationCancelled and releaseOperation take.
 */
package com.evvitia.filesystems.operations;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.browser.HomeFolderProperties;
import com.evvitia.filesystems.file.operations.FileOperationProgress;
import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.lib_util.SibErrorInfo;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface FileOperations {
    void copyFile(@NotNull FsUrl sourceUrl, @NotNull FsUrl targetUrl, @NotNull OperationProgress operationProgress);

    /**
     * names are entries inside sourceFolderUrl, copied as a batch to targetFolderUrl, with the
     * overwrite flag passed along.
     */
    void copyFiles(@NotNull FsUrl sourceFolderUrl, @NotNull String[] names, @NotNull FsUrl targetFolderUrl, boolean overwrite, @NotNull FileOperationProgress fileOperationProgress);

    void createFolder(@NotNull FsUrl parentUrl, @NotNull String name, @NotNull FileOperationProgress fileOperationProgress);

    long countFiles(@NotNull FsUrl url, @NotNull OperationProgress operationProgress);

    void deleteFiles(@NotNull FsUrl folderUrl, @NotNull String[] names, @NotNull FileOperationProgress fileOperationProgress);

    /**
     * Unlike copyFile, this names the copy explicitly through newName inside targetFolderUrl.
     */
    void duplicateFile(@NotNull FsUrl sourceUrl, @NotNull FsUrl targetFolderUrl, @NotNull String newName, @NotNull FileOperationProgress fileOperationProgress);

    boolean downloadImageThumbnail(@NotNull FsUrl imageUrl, @NotNull String thumbnailPath, int width, int height, @NotNull OperationProgress operationProgress);

    @NotNull
    FsFile getFile(@NotNull FsUrl url, @NotNull OperationProgress operationProgress);

    long getFileSize(@NotNull FsUrl url, @NotNull OperationProgress operationProgress);

    @NotNull
    HomeFolderProperties getHomeFolderProperties(@NotNull FsUrl url, @NotNull OperationProgress operationProgress);

    @NotNull
    List<FsFile> listFiles(@NotNull FsUrl folderUrl, @NotNull OperationProgress operationProgress);

    void releaseOperation(long operationId);

    void renameFile(@NotNull FsUrl url, @NotNull String newName, @NotNull OperationProgress operationProgress);

    /**
     * Unlike the other methods, this takes a raw handle and a SibErrorInfo instead of a progress
     * object.
     */
    int readChunk(long handle, long offset, int length, @NotNull byte[] buffer, int bufferOffset, @NotNull SibErrorInfo errorInfo);

    @NotNull
    String getDisplayName(@NotNull FsUrl url, @NotNull OperationProgress operationProgress);

    /**
     * Takes and returns a FilesPage, which bundles a folder URL, connection id, token and files.
     * The refresh flag is passed with it.
     */
    @NotNull
    FilesPage listFilesPage(@NotNull FilesPage filesPage, boolean refresh, @NotNull OperationProgress operationProgress);

    boolean isReady();

    String normalizeFileName(@NotNull String name);

    FileOperationState getOperationState(long operationId);

    void setOperationCancelled(long operationId, boolean cancelled);
}

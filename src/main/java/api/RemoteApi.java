package api;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.browser.HomeFolderProperties;
import com.evvitia.filesystems.file.operations.FileOperationProgress;
import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.operations.FilesPage;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo;
import com.zenrevan.androidclient.lib.NoklLib;

import java.util.Arrays;
import java.util.List;

/**
 * The file operations of the native library. The library reports errors into the progress it is
 * given; each call here throws them (as SibErrorInfo) once the library returns. Paths of copy,
 * move and delete are relative to the root URL that callers pass first.
 */
public final class RemoteApi implements FileOperations {

    /** Copies one file into the local cache: the bytes done are read through getOperationState. */
    @Override
    public void copyFile(FsUrl sourceUrl, FsUrl targetUrl, OperationProgress operationProgress) {
        NoklLib.CacheFile(sourceUrl, targetUrl, operationProgress);
        operationProgress.throwOnError();
    }

    @Override
    public void copyFiles(FsUrl sourceFolderUrl, String[] names, FsUrl targetFolderUrl, boolean move,
                          FileOperationProgress fileOperationProgress) {
        NoklLib.ExecuteCopyMoveTask(sourceFolderUrl, names, targetFolderUrl, move, fileOperationProgress);
        fileOperationProgress.throwOnError();
    }

    @Override
    public void createFolder(FsUrl parentUrl, String name, FileOperationProgress fileOperationProgress) {
        NoklLib.ExecuteCreateFolderTask(parentUrl, name, fileOperationProgress);
        fileOperationProgress.throwOnError();
    }

    /** Opens the file for reading (OperationStream) and returns its handle for readChunk. */
    @Override
    public long countFiles(FsUrl url, OperationProgress operationProgress) {
        long handle = NoklLib.OpenFile(url, operationProgress);
        operationProgress.throwOnError();
        return handle;
    }

    /** The number of files in the folder and its subfolders. */
    public long countItems(FsUrl folderUrl, OperationProgress operationProgress) {
        long count = NoklLib.CountFilesInFolder(folderUrl, operationProgress);
        operationProgress.throwOnError();
        return count;
    }

    @Override
    public void deleteFiles(FsUrl folderUrl, String[] names, FileOperationProgress fileOperationProgress) {
        NoklLib.ExecuteDeleteFilesTask(folderUrl, names, fileOperationProgress);
        fileOperationProgress.throwOnError();
    }

    /** Renames the file: the target is the file's new URL. */
    @Override
    public void duplicateFile(FsUrl sourceUrl, FsUrl targetUrl, String newName,
                              FileOperationProgress fileOperationProgress) {
        NoklLib.ExecuteRenameFileTask(sourceUrl, targetUrl, newName, fileOperationProgress);
        fileOperationProgress.throwOnError();
    }

    /** Makes a PNG thumbnail of the image at the given cache path; false when none was made. */
    @Override
    public boolean downloadImageThumbnail(FsUrl imageUrl, String thumbnailPath, int width, int height,
                             OperationProgress operationProgress) {
        boolean made = NoklLib.DownloadImageThumbnail(imageUrl, thumbnailPath, width, height, operationProgress);
        operationProgress.throwOnError();
        return made;
    }

    @Override
    public FsFile getFile(FsUrl url, OperationProgress operationProgress) {
        FsFile file = NoklLib.GetFileInfo(url, operationProgress);
        operationProgress.throwOnError();
        return file;
    }

    /** The bytes that the folder and everything in it take. */
    @Override
    public long getFileSize(FsUrl url, OperationProgress operationProgress) {
        long size = NoklLib.ComputeFolderDiskUsage(url, operationProgress);
        operationProgress.throwOnError();
        return size;
    }

    public long getDiskUsage(FsUrl url, OperationProgress operationProgress) {
        return getFileSize(url, operationProgress);
    }

    public FsFile resolve(FsUrl url, OperationProgress operationProgress) {
        return getFile(url, operationProgress);
    }

    @Override
    public HomeFolderProperties getHomeFolderProperties(FsUrl url, OperationProgress operationProgress) {
        HomeFolderProperties properties = NoklLib.GetHomeFolderProperties(url, operationProgress);
        operationProgress.throwOnError();
        return properties;
    }

    @Override
    public List<FsFile> listFiles(FsUrl folderUrl, OperationProgress operationProgress) {
        FsFile[] files = NoklLib.ListFilesInFolder(folderUrl, operationProgress);
        operationProgress.throwOnError();
        return Arrays.asList(files);
    }

    /** Cancels the running operation of this id (OperationProgress.cancel). */
    @Override
    public void releaseOperation(long operationId) {
        NoklLib.CancelOperationProgress(operationId);
    }

    /** Checks that the new name may be given: the URL is the file's new URL. */
    @Override
    public void renameFile(FsUrl url, String newName, OperationProgress operationProgress) {
        NoklLib.CheckNewFilePath(url, newName, operationProgress);
        operationProgress.throwOnError();
    }

    @Override
    public int readChunk(long handle, long offset, int length, byte[] buffer, int bufferOffset,
                         SibErrorInfo errorInfo) {
        return NoklLib.ReadFile(handle, offset, length, buffer, bufferOffset, errorInfo);
    }

    /** The description of the root's system: empty when the root does not answer. */
    @Override
    public String getDisplayName(FsUrl url, OperationProgress operationProgress) {
        String description = NoklLib.FetchFsOsDescription(url, operationProgress);
        operationProgress.throwOnError();
        return description;
    }

    @Override
    public FilesPage listFilesPage(FilesPage filesPage, boolean pagedListing, OperationProgress operationProgress) {
        FilesPage page = NoklLib.LoadNextFilesPage(filesPage, pagedListing, operationProgress);
        operationProgress.throwOnError();
        return page;
    }

    /** Whether a file is open for reading (through the file provider). */
    @Override
    public boolean isReady() {
        return NoklLib.IsSomeFileOpened();
    }

    @Override
    public String normalizeFileName(String name) {
        return NoklLib.NormalizePath(name);
    }

    public String normalizePath(String path) {
        return NoklLib.NormalizePath(path);
    }

    @Override
    public FileOperationState getOperationState(long operationId) {
        return NoklLib.GetFileOperationState(operationId);
    }

    /** Closes the file of this handle; removes it from the open files once reading has failed. */
    @Override
    public void setOperationCancelled(long handle, boolean failed) {
        NoklLib.CloseFile(handle, failed);
    }
}

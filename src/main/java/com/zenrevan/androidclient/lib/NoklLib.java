/*
 * Declares the Java side of a native library: every method is public static native, so each call
 * goes through JNI into code loaded by the static initializer from the library named filesyslib.
 * The calls cover file and folder operations on FsUrl addresses, user account sign-in and sign-up,
 * a local file server, media sources built from VLC media lists, certificates and native logging.
 * Many methods take an OperationProgress, FileOperationProgress, AuthProgress or SibErrorInfo
 * object along with their inputs. The library loads during class initialization, so the first call
 * to any method here triggers the load, and it happens once per class loader.
 */
package com.zenrevan.androidclient.lib;

import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.browser.HomeFolderProperties;
import com.evvitia.filesystems.file.operations.FileOperationProgress;
import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.server.FileServerCallback;
import com.evvitia.filesystems.operations.FilesPage;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.partitions.document.DocumentFileSysResolver;
import com.evvitia.filesystems.user.account.UserAccount;
import com.evvitia.filesystems.user.auth.AuthProgress;
import com.evvitia.lib_util.SibErrorInfo;

import org.videolan.libvlc.MediaList;

/**
 * Abstract with no instance members, so it serves only as a holder for its static calls. Renaming
 * a method, changing its parameter types or moving the class changes the symbol the native side
 * must provide. Such edits need a matching native change, or calls fail with UnsatisfiedLinkError.
 */
public abstract class NoklLib {

    public static native void AskCloseMediaSource(long mediaSourceId);

    public static native boolean AuthorizeCurrentUserAccount(AuthProgress authProgress,
                                                             SibErrorInfo errorInfo);

    public static native FsFile[] ListFilesInFolder(FsUrl folderUrl, OperationProgress progress);

    public static native void CheckNewFilePath(FsUrl folderUrl, String fileName, OperationProgress progress);

    public static native FileOperationState GetFileOperationState(long operationId);

    public static native HomeFolderProperties GetHomeFolderProperties(FsUrl folderUrl,
                                                                      OperationProgress progress);

    /**
     * Returns a long, the same type that AskCloseMediaSource takes as mediaSourceId. startPosition
     * is passed as a long alongside the MediaList and the URL of the first file.
     */
    public static native long InitMediaSource(MediaList mediaList, FsUrl firstFileUrl,
                                              long startPosition);

    public static native String NormalizePath(String path);

    public static native void OnNetworkStateChanged();

    /**
     * Returns a long, and ReadFile and CloseFile each take a long fileId.
     */
    public static native long OpenFile(FsUrl fileUrl, OperationProgress progress);

    /**
     * buffer is passed as a Java array reference, so native code can write into it in place.
     * bufferOffset and length are ints while offset is a long, so file positions past
     * Integer.MAX_VALUE can be expressed.
     */
    public static native int ReadFile(long fileId, long offset, int length, byte[] buffer,
                                      int bufferOffset, SibErrorInfo errorInfo);
    public static native void CloseFile(long fileId, boolean removeFromOpenFilesList);

    public static native boolean CheckCurrentUserAccount(SibErrorInfo errorInfo);

    public static native FsFile GetFileInfo(FsUrl fileUrl, OperationProgress progress);

    public static native String GetNoklConnectFsAccountId();

    public static native FsUrl ResolveFsUrl(String fsName, String url);

    public static native FsRoot[] ListAccountRoots(String accountId, boolean excludeHomeFolder,
                                                   OperationProgress progress);

    public static native UserAccount GetCurrentUserAccount();

    public static native void DoCustomAuthOfFsAccount(String accountId,
                                                      AuthProgress authProgress);


    public static native void ArchiveLogs(String destinationFolder, String appVersion, String deviceName, String text,
                                          String email, OperationProgress operationProgress);

    public static native long ComputeFolderDiskUsage(FsUrl folderUrl, OperationProgress operationProgress);

    public static native boolean DownloadImageThumbnail(FsUrl imageUrl, String cacheFilePath, int width, int height,
                                                        OperationProgress operationProgress);

    public static native String GetGoodSyncConnectFsAccountEmail();

    public static native String GetGoodSyncConnectFsAccountId();

    public static native void DeleteUserAccount(OperationProgress operationProgress);

    public static native void DeleteGsConnectFsAccount(OperationProgress operationProgress);

    public static native long CountFilesInFolder(FsUrl folderUrl, OperationProgress operationProgress);

    public static native void CacheFile(FsUrl srcFileUrl, FsUrl dstFileUrl, OperationProgress bytesTransferredProgress);

    /**
     * The four Execute...Task methods take a FileOperationProgress, while the other file calls
     * here take an OperationProgress instead.
     */
    public static native void ExecuteRenameFileTask(FsUrl fileUrl, FsUrl operationFolderUrl, String newFileName, FileOperationProgress fileOperationProgress);

    public static native void CancelOperationProgress(long operationId);
    public static native FilesPage LoadNextFilesPage(FilesPage nextPageData, boolean isLastPage, OperationProgress operationProgress);

    public static native void ExecuteCopyMoveTask(FsUrl sourceFilesFolderUrl, String[] newFileNames, FsUrl targetFolderUrl, boolean move,
                                                  FileOperationProgress fileOperationProgress);

    /**
     * Like ExecuteCopyMoveTask, takes one folder URL plus an array of plain file names rather than
     * an array of FsUrl values.
     */
    public static native void ExecuteDeleteFilesTask(FsUrl folderUrl, String[] fileNames, FileOperationProgress fileOperationProgress);

    public static native void LoadCertificates(String rootCerPath, String clientPemPath, String intermediateCerPath, OperationProgress operationProgress);

    /**
     * Returns a boolean and also takes a SibErrorInfo. ValidateCredentialsOnSignIn takes the same
     * email, password and verificationCode but returns an int.
     */
    public static native boolean SignInUserAccount(String email,
                                                   String password,
                                                   String verificationCode,
                                                   AuthProgress authProgress,
                                                   SibErrorInfo errorInfo);

    public static native String CreateSupportTicket(String subject, String text, String email, OperationProgress operationProgress);

    public static native String GetNormalizedDeviceName(String deviceName);

    public static native boolean IsFileServerRunning();

    public static native String GetManageUrl(SibErrorInfo errorInfo);

    public static native boolean CheckDeviceName(String deviceName, SibErrorInfo errorInfo);

    /**
     * IsFileServerRunning, StopFileServer and GetServerPort take no arguments, so whatever server
     * state they use is kept on the native side between these calls.
     */
    public static native boolean StartFileServer(FileServerCallback fileServerCallback,
                                                 String[] rootUrls, String[] deviceNames,
                                                 SibErrorInfo errorInfo);

    public static native void StopFileServer();

    public static native void ExecuteCreateFolderTask(FsUrl currentFolderUrl, String newFolderName, FileOperationProgress fileOperationProgress);

    public static native boolean UpdateDeviceName(String deviceName, SibErrorInfo errorInfo);

    public static native int GetServerPort();

    public static native void InitNativeLibrary();

    public static native void UpdateLocalRoots(FsUrl[] localRoots);

    public static native void SignOutUserAccount();

    public static native void SetCertificatePaths(String localCerPath, String cerPath, String keyPath);

    public static native String FetchFsOsDescription(FsUrl fsUrl, OperationProgress operationProgress);

    public static native boolean SignUpUserAccount(String email, String firstName, String lastName, String password, SibErrorInfo errorInfo);

    public static native void ShareFolder(String folderPath, boolean mayCreateFolders, String name, boolean readOnly, boolean textMode, OperationProgress operationProgress);

    public static native void DoBasicAuthOfGsConnectFsAccount(String password, String gsEmail, OperationProgress operationProgress);

    public static native void InitNativeLogger(String logPath, String logPrefix);

    /**
     * Levels are plain ints, and this class defines no constants for them.
     */
    public static native void SetNativeFilteringLogLevel(int level);
    public static native void LogMessageToNative(int level, String message);

    public static native boolean IsSomeFileOpened();

    public static native int ValidateCredentialsOnSignIn(String email, String password,
                                                         String verificationCode,
                                                         SibErrorInfo errorInfo);

    public static native int ValidateCredentialsOnSignUp(String firstName, String lastName,
                                                         String email, String password,
                                                         String verificationCode,
                                                         SibErrorInfo errorInfo);

    public static native void SetDocumentFileSysResolver(DocumentFileSysResolver documentFileSysResolver);

    public static native void InitNativeNokl(String cachePath, String filesPath, String deviceName, int serverPort);

    static {
        // Runs once when the class is initialized; Android maps the name to libfilesyslib.so. If
        // it cannot be loaded, UnsatisfiedLinkError propagates out of initialization, and later
        // uses of the class fail with NoClassDefFoundError.
        System.loadLibrary("filesyslib");
    }
}

package nativelib;

import android.app.ActivityThread;
import android.app.Application;
import android.os.Build;

import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.browser.HomeFolderProperties;
import com.evvitia.filesystems.file.operations.FileOperationProgress;
import com.evvitia.filesystems.file.operations.FileOperationState;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.server.FileServerCallback;
import com.evvitia.filesystems.operations.FilesPage;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.operations.PathValidationException;
import com.evvitia.filesystems.partitions.document.DocumentFileSysResolver;
import com.evvitia.filesystems.user.account.UserAccount;
import com.evvitia.filesystems.user.auth.AuthProgress;
import com.evvitia.lib_util.SibErrorInfo;
import com.evvitia.lib_util.SibErrorInfo.SibErrorType;
import com.zenrevan.androidclient.lib.NoklLib;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.MediaList;
import org.videolan.libvlc.interfaces.IMediaList;

import java.io.File;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Stands in for the native library that lib/NoklLib.java loads, which can't be had:
 * a Robolectric shadow of NoklLib, registered for every run in robolectric.properties, so the app's
 * own NoklLib calls reach it unchanged. File work is done for real on this machine (LocalFiles),
 * and so is the library's log (NativeLog); the remote account and relay service is a plain stand-in
 * that keeps its own state on this machine (Accounts), and the relay serves another device's root
 * from that device's folder there; the file server serves on a loopback port only
 * (LoopbackFileServer). Arguments are taken in the order the app's callers pass them, which differs
 * from some parameter names.
 */
@Implements(NoklLib.class)
public class NativeLibShadow {
    private static final String LOCAL = "local";

    /** All state of one run of the app; a new Application (each Robolectric test) starts afresh. */
    private static final class Session {
        final Application app = ActivityThread.currentApplication();
        final Accounts accounts = new Accounts();
        final LocalFiles files = new LocalFiles(accounts);
        final NativeLog log = new NativeLog();
        final LoopbackFileServer server = new LoopbackFileServer(files);
        final AtomicLong mediaIds = new AtomicLong();
    }

    private static Session session;

    private static synchronized Session session() {
        if (session == null || session.app != ActivityThread.currentApplication()) {
            if (session != null) {
                session.server.stop();
                session.files.closeAll();
                session.accounts.close();
            }
            session = new Session();
        }
        return session;
    }

    private static LocalFiles files() {
        return session().files;
    }

    private static Accounts accounts() {
        return session().accounts;
    }

    @Implementation
    protected static void __staticInitializer__() {
        // the library is this class: nothing to load
    }

    // ---- start and logging ----

    @Implementation
    protected static void InitNativeLibrary() {
        session();
    }

    /** Callers pass the client profile folder, the server profile folder, the device id and its hash. */
    @Implementation
    protected static void InitNativeNokl(String cachePath, String filesPath, String deviceName, int serverPort) {
        accounts().open(new File(filesPath));
    }

    @Implementation
    protected static void InitNativeLogger(String logPath, String logPrefix) {
        session().log.init(logPath, logPrefix);
    }

    @Implementation
    protected static void SetNativeFilteringLogLevel(int level) {
        session().log.setLevel(level);
    }

    @Implementation
    protected static void LogMessageToNative(int level, String message) {
        session().log.message(level, message);
    }

    /** Callers pass four source folders ("" skips one) and the target zip path. */
    @Implementation
    protected static void ArchiveLogs(String destinationFolder, String appVersion, String deviceName, String text,
                                      String email, OperationProgress operationProgress) {
        NativeLog.archive(new String[]{destinationFolder, appVersion, deviceName, text}, email, operationProgress);
    }

    @Implementation
    protected static void OnNetworkStateChanged() {
        // the stand-in keeps no connection that a network change could break
    }

    // ---- local files ----

    @Implementation
    protected static FsFile[] ListFilesInFolder(FsUrl folderUrl, OperationProgress progress) {
        return files().list(folderUrl, progress);
    }

    /** The boolean is whether the folder supports paged listing. */
    @Implementation
    protected static FilesPage LoadNextFilesPage(FilesPage nextPageData, boolean isLastPage,
                                                 OperationProgress operationProgress) {
        return files().nextPage(nextPageData, isLastPage, operationProgress);
    }

    @Implementation
    protected static FsFile GetFileInfo(FsUrl fileUrl, OperationProgress progress) {
        return files().getInfo(fileUrl, progress);
    }

    /** Callers pass the new file's own URL and its name. */
    @Implementation
    protected static void CheckNewFilePath(FsUrl folderUrl, String fileName, OperationProgress progress)
            throws PathValidationException {
        files().checkNewPath(folderUrl, fileName, progress);
    }

    /** Callers pass the root URL and paths relative to it. */
    @Implementation
    protected static void ExecuteCopyMoveTask(FsUrl sourceFilesFolderUrl, String[] newFileNames, FsUrl targetFolderUrl,
                                              boolean move, FileOperationProgress fileOperationProgress) {
        files().copyMove(sourceFilesFolderUrl, newFileNames, targetFolderUrl, move, fileOperationProgress);
    }

    @Implementation
    protected static void ExecuteDeleteFilesTask(FsUrl folderUrl, String[] fileNames,
                                                 FileOperationProgress fileOperationProgress) {
        files().delete(folderUrl, fileNames, fileOperationProgress);
    }

    /** Callers pass the file, its new URL and its new name. */
    @Implementation
    protected static void ExecuteRenameFileTask(FsUrl fileUrl, FsUrl operationFolderUrl, String newFileName,
                                                FileOperationProgress fileOperationProgress) throws PathValidationException {
        files().rename(fileUrl, operationFolderUrl, newFileName, fileOperationProgress);
    }

    @Implementation
    protected static void ExecuteCreateFolderTask(FsUrl currentFolderUrl, String newFolderName,
                                                  FileOperationProgress fileOperationProgress) throws PathValidationException {
        files().createFolder(currentFolderUrl, newFolderName, fileOperationProgress);
    }

    @Implementation
    protected static void CacheFile(FsUrl srcFileUrl, FsUrl dstFileUrl, OperationProgress bytesTransferredProgress) {
        files().cacheFile(srcFileUrl, dstFileUrl, bytesTransferredProgress);
    }

    @Implementation
    protected static long ComputeFolderDiskUsage(FsUrl folderUrl, OperationProgress operationProgress) {
        return files().diskUsage(folderUrl, operationProgress);
    }

    @Implementation
    protected static long CountFilesInFolder(FsUrl folderUrl, OperationProgress operationProgress) {
        return files().countFiles(folderUrl, operationProgress);
    }

    @Implementation
    protected static FileOperationState GetFileOperationState(long operationId) {
        return files().state(operationId);
    }

    @Implementation
    protected static void CancelOperationProgress(long operationId) {
        files().cancel(operationId);
    }

    @Implementation
    protected static long OpenFile(FsUrl fileUrl, OperationProgress progress) {
        return files().open(fileUrl, progress);
    }

    @Implementation
    protected static int ReadFile(long fileId, long offset, int length, byte[] buffer, int bufferOffset,
                                  SibErrorInfo errorInfo) {
        return files().read(fileId, offset, length, buffer, bufferOffset, errorInfo);
    }

    @Implementation
    protected static void CloseFile(long fileId, boolean removeFromOpenFilesList) {
        files().close(fileId);
    }

    @Implementation
    protected static boolean IsSomeFileOpened() {
        return files().anyOpen();
    }

    @Implementation
    protected static String NormalizePath(String path) {
        return LocalFiles.normalizePath(path);
    }

    @Implementation
    protected static boolean DownloadImageThumbnail(FsUrl imageUrl, String cacheFilePath, int width, int height,
                                                    OperationProgress operationProgress) {
        return files().thumbnail(imageUrl, cacheFilePath, width, height, operationProgress);
    }

    // ---- roots ----

    @Implementation
    protected static void UpdateLocalRoots(FsUrl[] localRoots) {
        files().updateRoots(localRoots);
    }

    @Implementation
    protected static void SetDocumentFileSysResolver(DocumentFileSysResolver documentFileSysResolver) {
        files().resolver = documentFileSysResolver;
    }

    /** Callers pass the full URL and the account id. */
    @Implementation
    protected static FsUrl ResolveFsUrl(String fsName, String url) {
        return LOCAL.equals(url) ? files().resolve(fsName) : accounts().resolve(fsName, url);
    }

    @Implementation
    protected static FsRoot[] ListAccountRoots(String accountId, boolean excludeHomeFolder, OperationProgress progress) {
        return accounts().roots(accountId);
    }

    /** Non-empty when the root answers: a local one does, another device of the account while it has its folder. */
    @Implementation
    protected static String FetchFsOsDescription(FsUrl fsUrl, OperationProgress operationProgress) {
        if (LocalFiles.isLocal(fsUrl) || accounts().deviceFolder(fsUrl) != null) return "Android " + Build.VERSION.RELEASE;
        operationProgress.onError(SibErrorType.CONNECTIVITY.ordinal(), "Device is offline: " + fsUrl.getDisplayUrl(), 0);
        return "";
    }

    @Implementation
    protected static HomeFolderProperties GetHomeFolderProperties(FsUrl folderUrl, OperationProgress progress) {
        boolean remote = !LocalFiles.isLocal(folderUrl);
        return new HomeFolderProperties(folderUrl.getAccountId(), false, remote, remote);
    }

    // ---- the user account ----

    /** Callers pass email, password and device name. */
    @Implementation
    protected static int ValidateCredentialsOnSignIn(String email, String password, String verificationCode,
                                                     SibErrorInfo errorInfo) {
        return Accounts.validateSignIn(email, password, verificationCode, errorInfo);
    }

    /** Callers pass email, password, user name, password confirmation and device name. */
    @Implementation
    protected static int ValidateCredentialsOnSignUp(String firstName, String lastName, String email, String password,
                                                     String verificationCode, SibErrorInfo errorInfo) {
        return Accounts.validateSignUp(firstName, lastName, email, password, verificationCode, errorInfo);
    }

    /** Callers pass email, password, password confirmation and device name. */
    @Implementation
    protected static boolean SignUpUserAccount(String email, String firstName, String lastName, String password,
                                               SibErrorInfo errorInfo) {
        return accounts().signUp(email, firstName, password, errorInfo);
    }

    /** Callers pass email, password and device name. */
    @Implementation
    protected static boolean SignInUserAccount(String email, String password, String verificationCode,
                                               AuthProgress authProgress, SibErrorInfo errorInfo) {
        return accounts().signIn(email, password, verificationCode, authProgress, errorInfo);
    }

    @Implementation
    protected static boolean AuthorizeCurrentUserAccount(AuthProgress authProgress, SibErrorInfo errorInfo) {
        return accounts().authorize(authProgress, errorInfo);
    }

    @Implementation
    protected static UserAccount GetCurrentUserAccount() {
        return accounts().currentAccount();
    }

    @Implementation
    protected static void SignOutUserAccount() {
        accounts().signOut();
    }

    @Implementation
    protected static void DeleteUserAccount(OperationProgress operationProgress) {
        accounts().delete(operationProgress);
    }

    @Implementation
    protected static boolean CheckDeviceName(String deviceName, SibErrorInfo errorInfo) {
        return accounts().checkDeviceName(deviceName, errorInfo);
    }

    @Implementation
    protected static boolean UpdateDeviceName(String deviceName, SibErrorInfo errorInfo) {
        return accounts().updateDeviceName(deviceName, errorInfo);
    }

    @Implementation
    protected static String GetNormalizedDeviceName(String deviceName) {
        return Accounts.normalizeDeviceName(deviceName);
    }

    @Implementation
    protected static String GetManageUrl(SibErrorInfo errorInfo) {
        return accounts().manageUrl(errorInfo);
    }

    @Implementation
    protected static String CreateSupportTicket(String subject, String text, String email,
                                                OperationProgress operationProgress) {
        return accounts().supportTicket(subject, text, email, operationProgress);
    }

    /** Callers pass the folder's full URL, whether it is local, the email, force and read-only. */
    @Implementation
    protected static void ShareFolder(String folderPath, boolean mayCreateFolders, String name, boolean readOnly,
                                      boolean textMode, OperationProgress operationProgress) {
        accounts().share(folderPath, name, readOnly, textMode, operationProgress);
    }

    @Implementation
    protected static String GetNoklConnectFsAccountId() {
        return accounts().accountId();
    }

    @Implementation
    protected static String GetGoodSyncConnectFsAccountId() {
        return accounts().connectId();
    }

    @Implementation
    protected static String GetGoodSyncConnectFsAccountEmail() {
        return accounts().connectEmail();
    }

    /** Callers pass email, then password. */
    @Implementation
    protected static void DoBasicAuthOfGsConnectFsAccount(String password, String gsEmail,
                                                          OperationProgress operationProgress) {
        accounts().connect(password, gsEmail, operationProgress);
    }

    @Implementation
    protected static void DoCustomAuthOfFsAccount(String accountId, AuthProgress authProgress) {
        accounts().authorizeConnect(accountId, authProgress);
    }

    @Implementation
    protected static void DeleteGsConnectFsAccount(OperationProgress operationProgress) {
        accounts().deleteConnect();
    }

    // ---- file server ----

    /** Callers pass the partition names, then their URLs. */
    @Implementation
    protected static boolean StartFileServer(FileServerCallback fileServerCallback, String[] rootUrls,
                                             String[] deviceNames, SibErrorInfo errorInfo) {
        return session().server.start(fileServerCallback, rootUrls, deviceNames, errorInfo);
    }

    @Implementation
    protected static void StopFileServer() {
        session().server.stop();
    }

    @Implementation
    protected static int GetServerPort() {
        return session().server.getPort();
    }

    @Implementation
    protected static boolean IsFileServerRunning() {
        return session().server.isRunning();
    }

    /** The loopback server serves plain HTTP: it uses no certificate. */
    @Implementation
    protected static void SetCertificatePaths(String localCerPath, String cerPath, String keyPath) {
    }

    @Implementation
    protected static void LoadCertificates(String rootCerPath, String clientPemPath, String intermediateCerPath,
                                           OperationProgress operationProgress) {
        Accounts.loadCertificates(operationProgress);
    }

    // ---- media source for libVLC ----

    /**
     * Callers pass the file's size last. The file becomes item 0 of the list through the list's own
     * "item added" event, the way the library fills it; the handle is new for each source.
     */
    @Implementation
    protected static long InitMediaSource(MediaList mediaList, FsUrl firstFileUrl, long startPosition) {
        try {
            Method itemEvent = MediaList.class.getDeclaredMethod("onEventNative", int.class, long.class, long.class,
                    float.class, String.class);
            itemEvent.setAccessible(true);
            itemEvent.invoke(mediaList, IMediaList.Event.ItemAdded, 0L, 0L, 0f, null);
        } catch (ReflectiveOperationException e) {
            return 0;
        }
        return session().mediaIds.incrementAndGet();
    }

    @Implementation
    protected static void AskCloseMediaSource(long mediaSourceId) {
        // the source keeps nothing open
    }
}

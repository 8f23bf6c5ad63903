/*
 * Builds the app's directory layout and creates each folder on demand. The layout is a files
 * folder named by the subclass inside the private files directory, holding client, common and
 * server folders, plus profile, server profile, logs and cache folders. Every lookup passes
 * through ensureDirectory, which creates a missing folder and checks that it is writable, so each
 * getter either returns a usable directory or throws. When the profile name is non-empty, the
 * profile comes from that path, and logs and server profile resolve to the private application
 * data folder. Subclasses supply the files folder name, the profile name and how to reset it.
 */
package app.events;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;
import android.os.Environment;

import com.evvitia.filesystems.util.log.AppLogger;

import java.io.File;
import java.io.FileNotFoundException;



public abstract class AppDirectories {
    private final Application app;
    /**
     * Used only to log a failed custom profile path before falling back to the client profile.
     */
    private final AppLogger logger;

    public AppDirectories(Application app, AppLogger logger) {
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(logger, "logger");
        this.app = app;
        this.logger = logger;
    }

    private final File rootDir() {
        return appDataDir();
    }

    private final boolean isProfileNameBlank() {
        // Only an empty name counts as blank; a name made of spaces is used as a path.
        return getProfileName().length() == 0;
    }

    private final File clientDir() {
        return ensureDirectory(new File(getAppFilesDir(), "client"), "App Client");
    }

    private final File commonDir() {
        return ensureDirectory(new File(getAppFilesDir(), "common"), "App Common");
    }

    private final File appFilesDir() {
        // Shared parent of the client, common and server folders, so resolving any of those also
        // creates this folder first.
        return ensureDirectory(new File(privateFilesDir(), getFilesFolderName()), "App Files");
    }

    private final File logsDir() {
        // With no profile name, logs live in common/logs; otherwise they resolve to the private
        // application data folder itself, not to a logs subfolder.
        if (isProfileNameBlank()) {
            return ensureDirectory(new File(getCommonDir(), "logs"), "App Logs");
        }
        return rootDir();
    }

    private final File appDataDir() {
        return privateAppDir();
    }

    private final File serverDir() {
        return ensureDirectory(new File(getAppFilesDir(), "server"), "App Server");
    }

    private final File profileDir() {
        // An empty profile name selects client/profile; any other name is taken as a filesystem
        // path.
        return isProfileNameBlank() ? clientProfileDir() : customProfileDir();
    }

    private final File clientProfileDir() {
        return ensureDirectory(new File(getClientDir(), "profile"), "Client Profile");
    }

    private final File customProfileDir() {
        try {
            // The profile name is used directly as a path, so a relative name is resolved against
            // the process working directory.
            return ensureDirectoryFromPath(getProfileName(), "Profile");
        } catch (Throwable error) {
            this.logger.logException(error);
            // Any failure, including an unwritable or uncreatable path, asks the subclass to clear
            // the name and falls back to client/profile, so a bad custom path does not propagate
            // to the caller.
            resetProfileName("");
            return clientProfileDir();
        }
    }

    private final File serverProfileDir() {
        if (isProfileNameBlank()) {
            return ensureDirectory(new File(getServerDir(), "profile"), "Server Profile");
        }
        return rootDir();
    }

    public final File getServerDir() {
        return serverDir();
    }

    public final File getCacheDir() {
        return cacheDir();
    }

    public final File getProfileDir() {
        return profileDir();
    }

    public final File getServerProfileDir() {
        return serverProfileDir();
    }

    public final void ensureDirectories() {
        // Each call creates its folder if it is missing. profileDir runs before serverProfileDir,
        // so if a bad custom path makes the subclass clear the name, serverProfileDir then picks
        // server/profile.
        appDataDir();
        appFilesDir();
        commonDir();
        logsDir();
        clientDir();
        serverDir();
        profileDir();
        serverProfileDir();
        cacheDir();
    }

    protected final File ensureDirectory(File file, String name) {
        try {
            String absolutePath;
            Intrinsics.checkNotNullParameter(name, "name");
            // File.getAbsolutePath does not return null, so absolutePath is null only for a null
            // file, such as an external cache directory that is unavailable.
            if (file != null) {
                absolutePath = file.getAbsolutePath();
            } else {
                absolutePath = null;
            }
            if (absolutePath == null) {
                throw new FileNotFoundException(name + " folder not found");
            } else if (file.exists() || file.mkdirs()) {
                if (file.canWrite()) {
                    return file;
                }
                throw new Exception(name + " folder is not writable: " + absolutePath);
            } else {
                throw new Exception(name + " folder is not creatable: " + absolutePath);
            }
        } catch (Throwable thrown) {
            // All failures, including the checked FileNotFoundException, are rethrown unchanged
            // without a throws clause, so callers need not declare them.
            throw sneakyThrow(thrown);
        }
    }

    protected final File ensureDirectoryFromPath(String path, String name) throws FileNotFoundException {
        Intrinsics.checkNotNullParameter(name, "name");
        // Null and empty paths fail the same way as a null File does in ensureDirectory.
        if (path == null || path.length() == 0) {
            throw new FileNotFoundException(name + " folder not found");
        }
        return ensureDirectory(new File(path), name);
    }

    protected abstract String getFilesFolderName();

    // Falls back to the private cache when the public one is unavailable
    protected final File cacheDir() {
        // Any Throwable from the public cache, whether it is missing or unwritable, triggers the
        // fallback; only a failure of the private cache propagates.
        try {
            return publicCacheDir();
        } catch (Throwable th) {
            return privateCacheDir();
        }
    }

    public final File getDownloadsDir() {
        // Built from the external storage root plus the standard downloads folder name and created
        // if missing, unlike getDownloadsPath.
        return ensureDirectory(new File(publicSharedDir(), Environment.DIRECTORY_DOWNLOADS), "Downloads");
    }

    public final String getDownloadsPath() {
        // Returns only the path string; the folder is neither created nor checked for writability.
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getExternalStoragePublic…Y_DOWNLOADS).absolutePath");
        return absolutePath;
    }

    public final String getMusicPath() {
        String absolutePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC).getAbsolutePath();
        Intrinsics.checkNotNullExpressionValue(absolutePath, "getExternalStoragePublic…CTORY_MUSIC).absolutePath");
        return absolutePath;
    }

    protected abstract String getProfileName();

    protected final File privateAppDir() {
        // dataDir is the app's private data root, which rootDir and appDataDir both resolve to.
        return ensureDirectory(new File(this.app.getApplicationInfo().dataDir), "Private application");
    }

    public final File privateCacheDir() {
        return ensureDirectory(this.app.getCacheDir(), "Private cache");
    }

    protected final File privateFilesDir() {
        return ensureDirectory(this.app.getFilesDir(), "Private files");
    }

    protected final File publicCacheDir() {
        return ensureDirectory(this.app.getExternalCacheDir(), "Public cache");
    }

    protected final File publicSharedDir() {
        return ensureDirectory(Environment.getExternalStorageDirectory(), "Public shared");
    }

    protected abstract void resetProfileName(String name);

    public final File getClientDir() {
        return clientDir();
    }

    public final File getCommonDir() {
        return commonDir();
    }

    public final File getAppFilesDir() {
        return appFilesDir();
    }

    public final File getLogsDir() {
        return logsDir();
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates as is. The
        // RuntimeException return type is never produced but lets callers write throw
        // sneakyThrow(...) to end a method.
        throw (T) thrown;
    }
}

/*
 * Builds the app's shared services: each provide method rejects null Kotlin parameters, then
 * either constructs one object or hands back the instance it was given. Several outputs feed
 * others, so they must be built first: LogUtils goes into the AppLogger, and that logger goes into
 * the audio player, track repository, media scanner, network manager, account storage and document
 * partitions manager. Two methods pick an implementation at call time: the network manager by
 * Android SDK level, and the document partitions manager by partition support, which can yield
 * null. Static factory classes such as AppHelperFactory call these methods and reject null
 * results.
 */
package app.di;

import android.app.Application;
import android.os.Build;

import app.filetasks.AppFileTasksManager;
import app.listutil.LogUtils;
import app.nativelog.NativeLogBridge;
import app.settings.PreferenceToggle;

import account.UserAccountApi;
import com.evvitia.viewers.media.MediaPlayerHolder;
import folders.AppFolders;
import helpers.AppHelper;
import com.evvitia.filesystems.util.android.network.NetworkHelper;
import com.evvitia.filesystems.util.android.network.NetworkManager;
import com.evvitia.filesystems.util.android.network.NetworkManagerApi24;
import com.evvitia.filesystems.util.android.network.NetworkManagerLegacy;
import networkapi.NetworkApi;
import partitions.DocumentApi;
import partitions.DocumentPartitionsManagerImpl;
import partitions.PartitionsManagerImpl;
import partitions.UnixPartitionsManagerImpl;
import com.evvitia.filesystems.util.android.permissions.PermissionsManager;
import preferences.PlaybackPreferences;
import sharing.FileSharer;
import uris.UriProvider;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.partitions.PartitionsManager;
import com.evvitia.filesystems.partitions.UnixPartitionsManager;
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.audio.model.AudioTrackRepository;
import com.evvitia.viewers.media.audio.model.FsAudioPlayer;

public final class AppModule2 {
    public final AppHelper provideAppHelper(Application app) {
        // checkNotNullParameter throws before any object is built, so a null argument never
        // reaches a constructor; every provide method here starts this way.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        return new AppHelper(app);
    }

    /**
     * The logger combines the native log bridge with the LogUtils from provideLogUtils; six other
     * providers in this class take this logger, so it must exist before them.
     */
    public final AppLogger provideAppLogger(NativeLogBridge api, LogUtils logUtils) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logUtils, "logUtils");
        return new AppLogger(api, logUtils);
    }

    /**
     * The track repository comes from provideAudioTrackRepository, so that provider must run
     * before this one.
     */
    public final FsAudioPlayer provideAudioPlayer(MediaPlayerHolder audioPlayerHolder, AppLogger logger, AudioTrackRepository audioTrackRepository, PlaybackPreferences npp) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioPlayerHolder, "audioPlayerHolder");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(audioTrackRepository, "audioTrackRepository");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(npp, "npp");
        return new FsAudioPlayer(audioPlayerHolder, logger, audioTrackRepository, npp);
    }

    /**
     * The repository constructor takes its arguments in a different order from this method, with
     * operationsApi before logger and uriProvider. The fixed name "Nokl" is always passed as the
     * last argument.
     */
    public final AudioTrackRepository provideAudioTrackRepository(Application app, UriProvider uriProvider, FileCacher fileCacher, FileOperations operationsApi, AppLogger logger, AppFileTasksManager fileTasksManager, PartitionsManager partitionsManager, AppFolders appFolders) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uriProvider, "uriProvider");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileCacher, "fileCacher");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(operationsApi, "operationsApi");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(fileTasksManager, "fileTasksManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(partitionsManager, "partitionsManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appFolders, "appFolders");
        return new AudioTrackRepository(app, operationsApi, logger, uriProvider, fileTasksManager, partitionsManager, appFolders, "Nokl");
    }

    // Returns null where document partitions are not supported
    public final DocumentPartitionsManager provideDocumentPartitionsManager(Application app, UnixPartitionsManager unixPartitionsManager, NoklPreferences preferences, AppLogger logger, DocumentApi api, MediaScanner mediaScanner) {
        // All six arguments are checked even when the method then returns null, so callers must
        // supply a Unix partitions manager and the rest in every case.
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(unixPartitionsManager, "unixPartitionsManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(preferences, "preferences");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(mediaScanner, "mediaScanner");
        // Decided by PartitionsManager.Companion.isSupported() each time this runs, so
        // anything taking this manager must accept null.
        return !PartitionsManager.Companion.isSupported() ? null : new DocumentPartitionsManagerImpl(app, unixPartitionsManager, logger, api, preferences, mediaScanner);
    }

    /**
     * Builds a FileSharer from the application and the given UriProvider.
     */
    public final FileSharer provideStorageHelper(Application app, UriProvider uriProvider) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(uriProvider, "uriProvider");
        return new FileSharer(app, uriProvider);
    }

    /**
     * The fixed strings "nokl" and ".log" are passed to LogUtils unchanged, and the result feeds
     * provideAppLogger.
     */
    public final LogUtils provideLogUtils(Application app) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        return new LogUtils(app, "nokl", ".log");
    }

    /**
     * The scanner built here is also an input to provideDocumentPartitionsManager.
     */
    public final MediaScanner provideMediaScanner(Application app, AppLogger appLogger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLogger, "appLogger");
        return new MediaScanner(app, appLogger);
    }

    /**
     * Combines the NetworkManager from provideNetworkManager with the NetworkApi it is given.
     */
    public final NetworkHelper provideNetworkHelper(NetworkManager networkManager, NetworkApi api) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(api, "api");
        return new NetworkHelper(networkManager, api);
    }

    public final NetworkManager provideNetworkManager(Application app, AppLogger logger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(logger, "logger");
        // SDK_INT is read on every call. API 24 (Android 7.0) and above get NetworkManagerApi24,
        // older ones get NetworkManagerLegacy; for example, a device on API 23 takes the legacy
        // branch.
        return Build.VERSION.SDK_INT >= 24 ? new NetworkManagerApi24(app, logger) : new NetworkManagerLegacy(app, logger);
    }

    /**
     * Binds the interface to the PartitionsManagerImpl it receives without creating anything, so
     * callers share whatever instance the graph passes in.
     */
    public final PartitionsManager providePartitionsManager(PartitionsManagerImpl pm) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pm, "pm");
        return pm;
    }

    /**
     * Hands back the PreferenceToggle argument itself as the PermissionsManager; no wrapper is
     * created.
     */
    public final PermissionsManager provideNetworkPartitions(PreferenceToggle npm) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(npm, "npm");
        return npm;
    }

    /**
     * Each call makes a new NoklPreferences on the application. The document partitions manager
     * takes this preferences type as an input.
     */
    public final NoklPreferences providePrefsHelper(Application app) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(app, "app");
        return new NoklPreferences(app);
    }

    /**
     * Passes the given UnixPartitionsManagerImpl through as the interface; the document partitions
     * manager is built on top of it.
     */
    public final UnixPartitionsManager provideUnixPartitionsManager(UnixPartitionsManagerImpl pm) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(pm, "pm");
        return pm;
    }

    /**
     * Builds account storage over the account API, logging through the shared AppLogger.
     */
    public final UserAccountStorage provideUserAccountStorage(UserAccountApi userAccountApi, AppLogger appLogger) {
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(userAccountApi, "userAccountApi");
        kotlin.jvm.internal.Intrinsics.checkNotNullParameter(appLogger, "appLogger");
        return new UserAccountStorage(userAccountApi, appLogger);
    }
}

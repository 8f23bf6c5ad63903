/*
 * Base view model that adds image-specific decisions on top of the generic file browser view model
 * with file actions. Its three checks share the browser preferences (view type), the image viewer
 * preferences (cache policy, size limit), the image loader and the network manager.
 * shouldCacheImage decides whether an image gets cached. isWithinSizeLimit compares a file against
 * the configured megabyte limit. isSkippedImageType flags GSTPS or GSTORE files in List view whose
 * extension is not in the fixed list.
 */
package app.browser;

import android.app.Application;
import android.os.Vibrator;

import androidx.lifecycle.SavedStateHandle;

import app.events.AppDirectories;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.accounts.FsType;
import com.evvitia.filesystems.file.browser.FileBrowser.ViewType;
import com.evvitia.filesystems.file.browser.FileBrowserRoot;
import com.evvitia.filesystems.file.browser.FileBrowserViewModelWithFileActions;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection;
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.image.loader.ImageLoader;
import com.evvitia.viewers.image.model.ImageCachePolicy;

import com.evvitia.filesystems.util.android.network.NetworkManager;
import com.evvitia.filesystems.util.android.permissions.PermissionsManager;
import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import appsettings.AppPreferences;
import uris.UriProvider;
import sharing.FileSharer;

import java.util.List;
import java.util.Locale;

public abstract class ImageBrowserViewModel extends FileBrowserViewModelWithFileActions {
    private final AppPreferences browserPreferences;
    private final ImageLoader imageLoader;
    // Extensions excluded from the list-view check for GSTPS/GSTORE files
    private final List imageExtensions;
    private final ImageViewerPreferences viewerPreferences;
    private final NetworkManager networkManager;

    public ImageBrowserViewModel(FileTaskSelection appClipboard, Application application,
                                 AppLogger logger, FileTasksManager fileTasksManager,
                                 AppDirectories folders, UriProvider fileProvider, FileCacher fileCacher, FileSharer fileSharer,
                                 Vibrator vibrator, PermissionsManager permissionsManager,
                                 NetworkManager networkManager, FileBrowserRoot root,
                                 SavedStateHandle savedStateHandle, UserAccountStorage userAccountStorage, FileOperations fileOperations,
                                 AppPreferences browserPreferences, ImageViewerPreferences imagePreferences, ImageLoader imageLoader) {
        // Everything except the network manager, the image viewer preferences and the image loader
        // goes to the superclass. browserPreferences is passed on and also kept here, so both
        // layers read the same preferences object.
        super(appClipboard, application, logger, fileTasksManager, fileProvider, fileCacher, fileSharer, vibrator, folders,
                permissionsManager, root, savedStateHandle, userAccountStorage, browserPreferences, fileOperations);
        // Each check throws if its argument is null, naming the label given here in the message.
        Intrinsics.checkNotNullParameter(appClipboard, "fileClipboard");
        Intrinsics.checkNotNullParameter(application, "app");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(fileTasksManager, "fileTasksManager");
        Intrinsics.checkNotNullParameter(folders, "folders");
        Intrinsics.checkNotNullParameter(fileProvider, "uriProvider");
        Intrinsics.checkNotNullParameter(fileCacher, "fileCacher");
        Intrinsics.checkNotNullParameter(fileSharer, "fileSharer");
        Intrinsics.checkNotNullParameter(vibrator, "vibrator");
        Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
        Intrinsics.checkNotNullParameter(networkManager, "networkManager");
        Intrinsics.checkNotNullParameter(root, "screenRoot");
        Intrinsics.checkNotNullParameter(savedStateHandle, "ssh");
        Intrinsics.checkNotNullParameter(userAccountStorage, "userAccountStorage");
        Intrinsics.checkNotNullParameter(fileOperations, "operationsApi");
        Intrinsics.checkNotNullParameter(browserPreferences, "browserPreferences");
        Intrinsics.checkNotNullParameter(imagePreferences, "viewerPreferences");
        Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");

        this.networkManager = networkManager;
        this.browserPreferences = browserPreferences;
        this.viewerPreferences = imagePreferences;
        this.imageLoader = imageLoader;
        // The list is built once per instance and compared against lowercased extensions, so its
        // entries must stay lowercase.
        this.imageExtensions = CollectionsKt.listOf(new String[]{"ico", "raf", "dng", "gif", "cr2"});
    }

    public final boolean shouldCacheImage(FsFile file) {
        Intrinsics.checkNotNullParameter(file, "imageFile");
        // CompactList view never caches, and this check comes before every other rule.
        if (browserPreferences.getFileBrowserViewType() == ViewType.CompactList) {
            return false;
        }
        // Files the image loader does not support are never cached, whatever the file system or
        // policy.
        if (!imageLoader.isSupportedMedia(file)) {
            return false;
        }
        // Local files are cached without consulting the cache policy or the network state.
        if (file.getFsType().isLocal()) {
            return true;
        }
        // Only remote files reach this point. Never and Always are fixed answers; OnWifi caches
        // only while the current network state is both connected and Wi-Fi.
        ImageCachePolicy policy = viewerPreferences.getCachePolicy();
        switch (policy) {
            case Never:
                return false;
            case Always:
                return true;
            case OnWifi:
                return networkManager.currentState().isConnected() && networkManager.currentState().isWifi();
            default:
                // Any policy value other than the three handled above ends in an exception rather
                // than a default answer.
                throw new NoWhenBranchMatchedException();
        }
    }

    public final boolean isWithinSizeLimit(FsFile file) {
        Intrinsics.checkNotNullParameter(file, "imageFile");
        // The limit is widened to long before multiplying by 1048576 bytes per MB, so large
        // settings cannot overflow int. For example, a 25 MB limit gives 26,214,400 bytes, and a
        // file of exactly that size passes because the comparison is <=.
        return file.getSizeBytes() <= (((long) viewerPreferences.getMaxSizeMb()) * 1048576);
    }

    public final boolean isSkippedImageType(FsFile file) {
        Intrinsics.checkNotNullParameter(file, "imageFile");
        // True only when all three conditions hold. Example: in List view, "photo.JPG" on GSTORE
        // lowercases to "jpg", which is not listed, so the result is true; "IMG.CR2" gives "cr2",
        // which is listed, so false. Locale.ROOT keeps the lowercasing independent of the device
        // locale.
        return (browserPreferences.getFileBrowserViewType() == ViewType.List) && ((file.getFsType() == FsType.GSTPS
                || file.getFsType() == FsType.GSTORE)) && (!imageExtensions.contains(
                file.getExtension().toLowerCase(Locale.ROOT)));
    }
}

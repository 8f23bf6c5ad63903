/*
 * FileTasksManager subclass that passes its seven collaborators unchanged to the superclass. It
 * reports a concurrency limit of 1 to the base class.
 */
package app.filetasks;

import kotlin.jvm.internal.Intrinsics;

import api.RemoteApi;

import android.app.Application;

import com.evvitia.filesystems.file.operations.tasks.FileTasksManager;
import com.evvitia.filesystems.partitions.PartitionsManager;
import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.log.AppLogger;

import com.evvitia.filesystems.util.android.permissions.PermissionsManager;

import sharing.FileSharer;

public final class AppFileTasksManager extends FileTasksManager
{
    public AppFileTasksManager(final RemoteApi api, final MediaScanner mediaScanner, final PermissionsManager permissionsManager, final AppLogger logger, final Application app, final PartitionsManager partitionsManager, final FileSharer fileSharer) {
        super(api, mediaScanner, permissionsManager, logger, app, partitionsManager, fileSharer);
        // These null checks run only after super(...), because Java requires the superclass call
        // first. The base constructor has therefore already received the arguments by the time a
        // null one is rejected.
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(mediaScanner, "mediaScanner");
        Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(partitionsManager, "partitionsManager");
        Intrinsics.checkNotNullParameter(fileSharer, "fileSharer");
    }

    @Override
    protected int getConcurrencyLimit() {
        // Returning 1 is the only behaviour this subclass changes.
        return 1;
    }
}

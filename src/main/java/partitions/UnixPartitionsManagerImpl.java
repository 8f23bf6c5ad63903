package partitions;

import android.app.Application;

import com.evvitia.filesystems.partitions.UnixPartitionsManager;
import com.evvitia.filesystems.util.android.permissions.PermissionsManager;
import com.evvitia.filesystems.util.log.AppLogger;

/** The device's volumes as partitions, each with its free and total space. */
public final class UnixPartitionsManagerImpl extends UnixPartitionsManager {
    public UnixPartitionsManagerImpl(Application app, PermissionsManager permissionsManager, AppLogger logger) {
        super(app, permissionsManager, logger);
    }

    @Override
    public boolean isSpaceInfoAvailable() {
        return true;
    }
}

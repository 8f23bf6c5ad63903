/*
 * Adds no behaviour of its own. The unix volume manager, the document folder manager, the storage
 * state receiver and the logger go straight to PartitionsManager.
 */
package partitions;

import com.evvitia.filesystems.partitions.PartitionsManager;
import com.evvitia.filesystems.partitions.UnixPartitionsManager;
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager;
import com.evvitia.filesystems.util.android.StorageStateReceiver;
import com.evvitia.filesystems.util.log.AppLogger;

/** The app's partitions: the unix volumes, with the granted document folders where supported. */
public final class PartitionsManagerImpl extends PartitionsManager {
    public PartitionsManagerImpl(UnixPartitionsManager unixPartitionsManager, DocumentPartitionsManager documentManager,
                                 StorageStateReceiver storageStateReceiver, AppLogger logger) {
        // The arguments keep the order of PartitionsManager's constructor and pass through as they
        // are.
        super(unixPartitionsManager, documentManager, storageStateReceiver, logger);
    }
}

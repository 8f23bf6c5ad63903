package roots;

import com.evvitia.filesystems.connections.FsUrl;

/** Hands the device's local roots (one per partition) to the library, which serves them under "My Device". */
public interface ConnectionRoots {
    void updateLocalRoots(FsUrl[] rootUrls);
}

/*
 * Implements ConnectionRoots by forwarding each call to static NoklLib functions after rejecting
 * null arguments. The class keeps no state of its own.
 */
package app.connections;

import kotlin.jvm.internal.Intrinsics;

import com.zenrevan.androidclient.lib.NoklLib;
import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.operations.OperationProgress;

import roots.ConnectionRoots;

public final class NoklConnectionsApi implements ConnectionRoots {
    @Override
    public void updateLocalRoots(FsUrl[] rootUrls) {
        Intrinsics.checkNotNullParameter(rootUrls, "rootUrls");
        com.zenrevan.androidclient.lib.NoklLib.UpdateLocalRoots(rootUrls);
    }

    /**
     * Any failure reported through progress is left for the caller to inspect;
     * RootsLoader.loadRoots calls progress.throwOnError right after this returns.
     */
    public FsRoot[] listAccountRoots(String accountId, boolean listFlag, OperationProgress progress) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(progress, "progress");
        return com.zenrevan.androidclient.lib.NoklLib.ListAccountRoots(accountId, listFlag, progress);
    }

    public FsUrl resolveFsUrl(String fullUrl, String accountId) {
        Intrinsics.checkNotNullParameter(fullUrl, "fullUrl");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        return com.zenrevan.androidclient.lib.NoklLib.ResolveFsUrl(fullUrl, accountId);
    }
}

/*
 * Extends the local roots manager with loading of account roots through NoklConnectionsApi. It
 * records when roots were last loaded and keeps a pending-refresh flag. Callers poll isRefreshDue
 * to decide when to call loadRoots again, and requestRefresh forces the next poll to return true.
 */
package app.connections;

import accounts.AccountManager;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.partitions.PartitionsManager;

import java.util.Calendar;

public final class RootsLoader extends com.evvitia.filesystems.connections.LocalRootsManager {
    /**
     * Wall-clock milliseconds of the most recent loadRoots call; it stays 0 until the first load.
     */
    private long lastLoadTime;
    private final NoklConnectionsApi connectionsApi;
    private final AccountManager accountsManager;
    private boolean refreshPending;

    public RootsLoader(NoklConnectionsApi noklConnectionsApi, AccountManager accountManager, PartitionsManager partitionsManager) {
        super(noklConnectionsApi, partitionsManager);
        Intrinsics.checkNotNullParameter(noklConnectionsApi, "connectionsApi");
        Intrinsics.checkNotNullParameter(accountManager, "accountsManager");
        Intrinsics.checkNotNullParameter(partitionsManager, "partitionsManager");
        this.connectionsApi = noklConnectionsApi;
        this.accountsManager = accountManager;
        // Starting as true makes the first isRefreshDue call report a refresh.
        this.refreshPending = true;
    }

    public final FsRoot[] loadRoots(boolean accountFlag, boolean listFlag, OperationProgress progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        // The time is stamped before the account check, so an account with no id still counts as a
        // fresh load.
        this.lastLoadTime = Calendar.getInstance().getTimeInMillis();
        String accountId = this.accountsManager.getAccountId(accountFlag);
        // An empty account id returns an empty array without calling the library.
        if (accountId.length() == 0) {
            return new FsRoot[0];
        }
        FsRoot[] listAccountRoots = this.connectionsApi.listAccountRoots(accountId, listFlag, progress);
        // Errors recorded in progress are raised here, before the result is checked for null.
        progress.throwOnError();
        Intrinsics.checkNotNull(listAccountRoots);
        return listAccountRoots;
    }

    /** At app start: the partitions go to the library as local roots, now and on every change. */
    public final void loadRoots() {
        observePartitions();
    }

    public final boolean isRefreshDue() {
        // The pending flag is consumed, so it yields true exactly once per requestRefresh.
        if (this.refreshPending) {
            this.refreshPending = false;
            return true;
        }
        long timeInMillis = Calendar.getInstance().getTimeInMillis() - this.lastLoadTime;
        // Roots are due after five minutes: loaded at t, a check at t+300001 returns true and a
        // check at t+300000 returns false.
        return timeInMillis > 300000;
    }

    public final void requestRefresh() {
        this.refreshPending = true;
    }

    public final FsUrl resolveFsUrl(String fullUrl, String accountId) {
        Intrinsics.checkNotNullParameter(fullUrl, "fullUrl");
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        return this.connectionsApi.resolveFsUrl(fullUrl, accountId);
    }
}

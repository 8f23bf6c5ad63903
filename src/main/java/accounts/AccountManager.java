/*
 * Wraps an account API object and a user-account storage. The delete and the basic and custom
 * authentication methods check their arguments for null and pass them straight to the API. The
 * linked check also consults the storage. The last four methods only forward to earlier methods in
 * this class, so each pair of names behaves the same and raises the same errors.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.auth.AuthProgress;

public final class AccountManager {

    private final UserAccountStorage storage;
    private final AccountsApi api;

    public AccountManager(
            UserAccountStorage userAccountStorage,
            AccountsApi accountsApi) {
        Intrinsics.checkNotNullParameter(userAccountStorage, "userAccountStorage");
        Intrinsics.checkNotNullParameter(accountsApi, "accountsApi");
        storage = userAccountStorage;
        api = accountsApi;
    }

    public final void deleteAccount(OperationProgress progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        api.deleteAccount(progress);
    }

    public final void authenticateBasic(
            String email,
            String password,
            OperationProgress operationProgress) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(operationProgress, "operationProgress");
        api.authenticateBasic(email, password, operationProgress);
    }

    public final void authenticateCustom(String accountId, AuthProgress authProgress) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(authProgress, "authProgress");
        api.authenticateCustom(accountId, authProgress);
    }

    /**
     * The flag picks one of the API's two id getters. True selects the id that the linked check
     * below tests, and false selects the other.
     */
    public final String getAccountId(boolean isGoodSyncAccount) {
        return isGoodSyncAccount ?
                api.getGoodSyncAccountId() :
                api.getNoklAccountId();
    }

    public final String getGoodSyncEmail() {
        return api.getGoodSyncEmail();
    }

    public final boolean isGoodSyncLinked() {
        // The && short-circuits, so when the storage reports logged out the API is never queried.
        // When logged in, an empty id from getAccountId(true) still counts as not linked.
        return storage.isLoggedIn() && !Intrinsics.areEqual(getAccountId(true), "");
    }

    /** The connect account to authorize: its id (the connect account's for true). */
    public final String createAccount(boolean isGoodSyncAccount) {
        // Creates nothing itself; it returns exactly what getAccountId gives for the same flag.
        return getAccountId(isGoodSyncAccount);
    }

    public final void authorize(String accountId, AuthProgress authProgress) {
        // Same as authenticateCustom, including its null checks.
        authenticateCustom(accountId, authProgress);
    }

    public final boolean hasGoodSyncAccount() {
        // Gives the same result as the linked check above.
        return isGoodSyncLinked();
    }

    public final void removeAccount(OperationProgress progress) {
        // Same as deleteAccount; anything thrown there reaches the caller unchanged.
        deleteAccount(progress);
    }
}

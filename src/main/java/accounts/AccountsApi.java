/*
 * Thin layer over static library calls. Each action method checks its arguments for null and
 * passes them, with a progress object, to the library. It then calls throwOnError on that same
 * object after the call returns, so the check sees what the call recorded. The three getters
 * return library strings only after Intrinsics rejects a null result, so callers never receive
 * null from them.
 */
package accounts;

import kotlin.jvm.internal.Intrinsics;

import com.zenrevan.androidclient.lib.NoklLib;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.user.auth.AuthProgress;

public final class AccountsApi {

    public final void deleteAccount(OperationProgress progress) {
        Intrinsics.checkNotNullParameter(progress, "progress");
        NoklLib.DeleteGsConnectFsAccount(progress);
        progress.throwOnError();
    }

    public final void authenticateBasic(
            String email,
            String password,
            OperationProgress operationProgress) {
        Intrinsics.checkNotNullParameter(email, "email");
        Intrinsics.checkNotNullParameter(password, "password");
        Intrinsics.checkNotNullParameter(operationProgress, "operationProgress");
        NoklLib.DoBasicAuthOfGsConnectFsAccount(email, password, operationProgress);
        operationProgress.throwOnError();
    }

    public final void authenticateCustom(String accountId, AuthProgress authProgress) {
        Intrinsics.checkNotNullParameter(accountId, "accountId");
        Intrinsics.checkNotNullParameter(authProgress, "authProgress");
        NoklLib.DoCustomAuthOfFsAccount(accountId, authProgress);
        // The custom path reports through AuthProgress rather than OperationProgress, and is
        // checked the same way.
        authProgress.throwOnError();
    }

    public final String getGoodSyncEmail() {
        String GetGoodSyncConnectFsAccountEmail = NoklLib.GetGoodSyncConnectFsAccountEmail();
        // Throws if the library returned null, naming the call in the message, instead of passing
        // null on.
        Intrinsics.checkNotNullExpressionValue(GetGoodSyncConnectFsAccountEmail, "GetGoodSyncConnectFsAccountEmail()");
        return GetGoodSyncConnectFsAccountEmail;
    }

    public final String getGoodSyncAccountId() {
        String GetGoodSyncConnectFsAccountId = NoklLib.GetGoodSyncConnectFsAccountId();
        Intrinsics.checkNotNullExpressionValue(GetGoodSyncConnectFsAccountId, "GetGoodSyncConnectFsAccountId()");
        return GetGoodSyncConnectFsAccountId;
    }

    public final String getNoklAccountId() {
        String GetNoklConnectFsAccountId = NoklLib.GetNoklConnectFsAccountId();
        Intrinsics.checkNotNullExpressionValue(GetNoklConnectFsAccountId, "GetNoklConnectFsAccountId()");
        return GetNoklConnectFsAccountId;
    }
}

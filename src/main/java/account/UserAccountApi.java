/*
 * Implements AccountApi by handing each call to NoklLib's static methods, keeping only the device
 * name in NoklPreferences. Calls that report failure as a boolean get a fresh SibErrorInfo, and a
 * false result throws that object through sneakyThrow. Calls that take an OperationProgress check
 * it afterwards with throwOnError, except registerAccount. Calls that take the caller's
 * SibErrorInfo leave reading it to the caller.
 */
package account;

import api.AccountApi;

import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.user.account.UserAccount;
import com.evvitia.filesystems.user.auth.AuthProgress;
import com.evvitia.lib_util.SibErrorInfo;
import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.zenrevan.androidclient.lib.NoklLib;

import support.SupportTicket;

/**
 * The user account through the native library. A call that fails throws the error that the
 * library filled in; the device name the user chose is kept in the preferences.
 */
public final class UserAccountApi implements AccountApi {
    /**
     * Holds the persisted device name, read and written by the computer-id methods.
     */
    private final NoklPreferences preferences;

    public UserAccountApi(NoklPreferences preferences) {
        this.preferences = preferences;
    }

    @Override
    public String normalizeComputerId(String computerId) {
        return NoklLib.GetNormalizedDeviceName(computerId);
    }

    @Override
    public String getPersistedComputerId() {
        return preferences.getCurrentDeviceName();
    }

    @Override
    public void setPersistedComputerId(String computerId) {
        preferences.setCurrentDeviceName(computerId);
    }

    @Override
    public void authenticate(AuthProgress authProgress) {
        SibErrorInfo errorInfo = new SibErrorInfo();
        // The library fills errorInfo only when it returns false; that same object is thrown,
        // unchecked for the compiler.
        if (!NoklLib.AuthorizeCurrentUserAccount(authProgress, errorInfo)) throw sneakyThrow(errorInfo);
    }

    @Override
    public void resetSession() {
        // A session reset is reported to the library as a network state change.
        NoklLib.OnNetworkStateChanged();
    }

    @Override
    public void clearAccount() {
        NoklLib.SignOutUserAccount();
    }

    @Override
    public void refreshAccount(OperationProgress progress) {
        // The library reports failure into the progress, so throwOnError must follow the call.
        NoklLib.DeleteUserAccount(progress);
        progress.throwOnError();
    }

    @Override
    public String getAccountUrl(SibErrorInfo errorInfo) {
        // Errors go to the caller's errorInfo; nothing is thrown here.
        return NoklLib.GetManageUrl(errorInfo);
    }

    @Override
    public UserAccount getAccount() {
        return NoklLib.GetCurrentUserAccount();
    }

    @Override
    public void setComputerId(String computerId) {
        SibErrorInfo errorInfo = new SibErrorInfo();
        if (!NoklLib.UpdateDeviceName(computerId, errorInfo)) throw sneakyThrow(errorInfo);
    }

    @Override
    public void changeDeviceName(String deviceName) {
        SibErrorInfo errorInfo = new SibErrorInfo();
        if (!NoklLib.CheckDeviceName(deviceName, errorInfo)) throw sneakyThrow(errorInfo);
    }

    /** The error stays in the progress: the caller reads its task-specific codes before it throws. */
    @Override
    public void registerAccount(String folderUrl, boolean isLocal, String email, boolean force, boolean readOnly,
                                OperationProgress progress) {
        NoklLib.ShareFolder(folderUrl, isLocal, email, force, readOnly, progress);
    }

    @Override
    public int validateSignIn(String email, String password, String computerId, SibErrorInfo errorInfo) {
        // Returns the library's code unchanged and leaves errorInfo to the caller.
        return NoklLib.ValidateCredentialsOnSignIn(email, password, computerId, errorInfo);
    }

    @Override
    public void signIn(String email, String password, String computerId, AuthProgress authProgress) {
        SibErrorInfo errorInfo = new SibErrorInfo();
        if (!NoklLib.SignInUserAccount(email, password, computerId, authProgress, errorInfo)) throw sneakyThrow(errorInfo);
    }

    @Override
    public int validateSignUp(String email, String password, String name, String confirmPassword, String computerId,
                              SibErrorInfo errorInfo) {
        return NoklLib.ValidateCredentialsOnSignUp(email, password, name, confirmPassword, computerId, errorInfo);
    }

    @Override
    public void signUp(String email, String password, String confirmPassword, String computerId) {
        SibErrorInfo errorInfo = new SibErrorInfo();
        if (!NoklLib.SignUpUserAccount(email, password, confirmPassword, computerId, errorInfo)) throw sneakyThrow(errorInfo);
    }

    /** The ticket goes out under the signed-in account's email; its text names the logs archive and the user's language. */
    @Override
    public String createSupportTicket(SupportTicket supportTicket, OperationProgress progress) {
        // The subject "Crash" and text "App froze" give "App froze", a blank line, then "Logs:
        // <archive id>" and "Language: <language>".
        String text = supportTicket.getText() + "\n\nLogs: " + supportTicket.getArchiveId() + "\nLanguage: " + supportTicket.getLanguage();
        UserAccount account = NoklLib.GetCurrentUserAccount();
        // A signed-out user sends an empty email.
        String uri = NoklLib.CreateSupportTicket(supportTicket.getSubject(), text, account != null ? account.getEmail() : "", progress);
        progress.throwOnError();
        return uri;
    }

    // SibErrorInfo is a checked exception; the account calls throw it without a throws clause.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original SibErrorInfo is thrown as is. The
        // RuntimeException return type lets callers write "throw sneakyThrow(...)", which the
        // compiler accepts as ending the statement.
        throw (T) thrown;
    }
}

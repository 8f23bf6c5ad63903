package api;

import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.user.account.UserAccount;
import com.evvitia.filesystems.user.auth.AuthProgress;
import com.evvitia.lib_util.SibErrorInfo;

import support.SupportTicket;

/** The user account of the relay service, as UserAccountStorage uses it. */
public interface AccountApi {
    String normalizeComputerId(String computerId);

    String getPersistedComputerId();

    void setPersistedComputerId(String computerId);

    void authenticate(AuthProgress authProgress);

    void resetSession();

    void clearAccount();

    /** Deletes the signed-in account at the service. */
    void refreshAccount(OperationProgress progress);

    String getAccountUrl(SibErrorInfo errorInfo);

    /** Null when signed out. */
    UserAccount getAccount();

    void setComputerId(String computerId);

    void changeDeviceName(String deviceName);

    /** Shares the folder with the account of the email. */
    void registerAccount(String folderUrl, boolean isLocal, String email, boolean force, boolean readOnly,
                         OperationProgress progress);

    /** 0 when the fields are valid, else the number of the first wrong one (SibErrorInfo filled). */
    int validateSignIn(String email, String password, String computerId, SibErrorInfo errorInfo);

    void signIn(String email, String password, String computerId, AuthProgress authProgress);

    int validateSignUp(String email, String password, String name, String confirmPassword, String computerId,
                       SibErrorInfo errorInfo);

    void signUp(String email, String password, String confirmPassword, String computerId);

    /** The ticket's URI. */
    String createSupportTicket(SupportTicket supportTicket, OperationProgress progress);
}

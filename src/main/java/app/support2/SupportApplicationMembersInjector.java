/*
 * Static helpers that assign SupportApplication's injected fields directly, one helper per field.
 * The fields must stay public for these assignments to compile.
 */
package app.support2;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;

import dagger.MembersInjector;

public abstract class SupportApplicationMembersInjector implements MembersInjector<SupportApplication> {
    public static void injectAppLogger(SupportApplication supportApplication, AppLogger appLogger) {
        // No null check: whatever value is passed is stored, and the getter throws later only if
        // it is still null.
        supportApplication.appLogger = appLogger;
    }

    public static void injectUserAccountStorage(SupportApplication supportApplication, UserAccountStorage userAccountStorage) {
        supportApplication.userAccountStorage = userAccountStorage;
    }
}

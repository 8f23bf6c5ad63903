/*
 * Static provider bridge that builds UserAccountStorage through AppModule2 from the account API
 * and logger, throwing if the module returns null.
 */
package app.di;

import account.UserAccountApi;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;

public abstract class UserAccountStorageFactory implements javax.inject.Provider {
    public static UserAccountStorage provideUserAccountStorage(AppModule2 appModule2, UserAccountApi userAccountApi, AppLogger appLogger) {
        return (UserAccountStorage) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideUserAccountStorage(userAccountApi, appLogger));
    }
}

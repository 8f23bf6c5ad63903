/*
 * Static setters that write DeviceNameApplication's public injected fields directly, bypassing its
 * getters; a null passed here leaves the matching getter throwing.
 */
package app.devicename;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;

import dagger.MembersInjector;

public abstract class DeviceNameApplicationInjector implements MembersInjector {
    public static void setUserAccountStorage(DeviceNameApplication instance, UserAccountStorage userAccountStorage) {
        instance.userAccountStorage = userAccountStorage;
    }

    public static void setAppLogger(DeviceNameApplication instance, AppLogger appLogger) {
        instance.appLogger = appLogger;
    }
}

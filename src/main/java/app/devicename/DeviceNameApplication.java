/*
 * A view model for device naming. It fills its AppLogger and UserAccountStorage from the app
 * component, then builds one DeviceNamePresenter from the task runner and those two dependencies.
 * The presenter is created once, in the constructor, and is exposed read-only.
 */
package app.devicename;

import javax.inject.Inject;
import kotlin.jvm.internal.Intrinsics;
import app.di.StrictModeWrapper;

import android.app.Application;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.device.DeviceNamePresenter;
import com.evvitia.filesystems.util.log.AppLogger;

import ui.lifecycle.BaseViewModel;

public final class DeviceNameApplication extends BaseViewModel {
    private final DeviceNamePresenter deviceNamePresenter;
    @Inject
    public AppLogger appLogger;
    @Inject
    public UserAccountStorage userAccountStorage;

    public DeviceNameApplication(Application app) {
        super(app);
        Intrinsics.checkNotNullParameter(app, "app");
        // Injection must run before the presenter is built, because both getters throw while their
        // field is still null.
        StrictModeWrapper.getAppComponent().inject(this);
        this.deviceNamePresenter = new DeviceNamePresenter(getTaskRunner(), getUserAccountStorage(), getAppLogger());
    }

    public final DeviceNamePresenter getDeviceNamePresenter() {
        return this.deviceNamePresenter;
    }

    public final UserAccountStorage getUserAccountStorage() {
        UserAccountStorage userAccountStorage2 = this.userAccountStorage;
        if (userAccountStorage2 != null) {
            return userAccountStorage2;
        }
        // This call throws, so the return null after it is never reached.
        Intrinsics.throwUninitializedPropertyAccessException("userAccountStorage");
        return null;
    }

    public final AppLogger getAppLogger() {
        AppLogger appLogger2 = this.appLogger;
        if (appLogger2 != null) {
            return appLogger2;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appLogger");
        return null;
    }
}

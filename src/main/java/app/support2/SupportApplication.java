/*
 * View model that fills its two injected fields from the application component in its constructor,
 * then builds a SupportTicketPresenter from them and the task runner. The getters throw if read
 * before injection has set the fields.
 */
package app.support2;

import javax.inject.Inject;
import app.di.StrictModeWrapper;

import android.app.Application;

import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.support.SupportTicketPresenter;
import com.evvitia.filesystems.util.log.AppLogger;

import kotlin.jvm.internal.Intrinsics;

import ui.lifecycle.BaseViewModel;

public final class SupportApplication extends BaseViewModel {
    @Inject
    public UserAccountStorage userAccountStorage;
    @Inject
    public AppLogger appLogger;
    private final SupportTicketPresenter supportTicketPresenter;

    public SupportApplication(Application application) {
        super(application);
        // Must run before the presenter is built below, because both getters throw while their
        // fields are still null.
        StrictModeWrapper.getAppComponent().inject(this);
        this.supportTicketPresenter = new SupportTicketPresenter(getTaskRunner(), getUserAccountStorage(), getAppLogger());
    }

    public final AppLogger getAppLogger() {
        // Reading the field before injection throws an UninitializedPropertyAccessException naming
        // appLogger; the return of null after it is never reached.
        AppLogger appLogger = this.appLogger;
        if (appLogger != null) {
            return appLogger;
        }
        Intrinsics.throwUninitializedPropertyAccessException("appLogger");
        return null;
    }

    public final SupportTicketPresenter getSupportTicketPresenter() {
        return this.supportTicketPresenter;
    }

    public final UserAccountStorage getUserAccountStorage() {
        // Same rule as getAppLogger: an unset field throws instead of returning null.
        UserAccountStorage userAccountStorage = this.userAccountStorage;
        if (userAccountStorage != null) {
            return userAccountStorage;
        }
        Intrinsics.throwUninitializedPropertyAccessException("userAccountStorage");
        return null;
    }
}

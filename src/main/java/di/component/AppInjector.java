/*
 * Declares the targets that the app's dependency component fills in: services, view models, the
 * file provider, application classes, the initializer, a notifier, and test and holder types. Each
 * one has its own overload, so a new injectable class needs a method added here. Java picks the
 * overload by the argument's static type, so a subclass without its own method resolves to its
 * parent's overload.
 */
package di.component;

import app.devicename.DeviceNameApplication;
import app.otp.OtpViewModel;
import app.support2.SupportApplication;
import injection.DependencyHolder;

import com.zenrevan.androidclient.app.startup.NoklInitializer;
import com.zenrevan.androidclient.app.startup.StartupViewModel;
import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService;
import com.zenrevan.androidclient.base.notifications.BaseNotifier;
import com.zenrevan.androidclient.dagger.TestDependencies;
import com.zenrevan.androidclient.file.action.info.FileInfoViewModel;
import com.zenrevan.androidclient.file.action.menu.FileMenuViewModel;
import com.zenrevan.androidclient.file.operations.tasks.NoklFileTasksService;
import com.zenrevan.androidclient.file.provider.NoklFileProvider;
import com.zenrevan.androidclient.file.provider.NoklFileProviderService;
import com.zenrevan.androidclient.file.server.NoklServerService;
import com.zenrevan.androidclient.main.downloads.DownloadsViewModel;
import com.zenrevan.androidclient.options.SettingsViewModel;

public interface AppInjector {
    void inject(NkAudioPlayerService nkAudioPlayerService);

    void inject(DownloadsViewModel downloadsViewModel);

    void inject(FileInfoViewModel fileInfoViewModel);

    void inject(FileMenuViewModel fileMenuViewModel);

    void inject(NoklFileProvider noklFileProvider);

    void inject(NoklFileProviderService noklFileProviderService);

    void inject(NoklFileTasksService noklFileTasksService);

    void inject(DeviceNameApplication deviceNameApplication);

    void inject(SupportApplication supportApplication);

    void inject(NoklInitializer noklInitializer);

    void inject(OtpViewModel otpViewModel);

    /**
     * Named differently from the other methods, so a BaseNotifier must be passed to
     * injectNotifications rather than an inject overload.
     */
    void injectNotifications(BaseNotifier baseNotifier);

    void inject(NoklServerService noklServerService);

    void inject(SettingsViewModel settingsViewModel);

    void inject(StartupViewModel startupViewModel);

    void inject(TestDependencies testDependencies);

    void inject(DependencyHolder dependencyHolder);

    void inject(viewmodel.FileConflictViewModel fileConflictViewModel);
}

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

/**
 * Entry points that take an instance created elsewhere and supply its dependencies from this
 * component.
 */
public interface AppInjector {
    /**
     * Each method covers exactly one concrete type; a subclass needs its own method to get its own
     * members filled.
     */
    void injectAudioPlayerService(NkAudioPlayerService nkAudioPlayerService);

    void injectDownloadsViewModel(DownloadsViewModel downloadsViewModel);

    void injectFileInfoViewModel(FileInfoViewModel fileInfoViewModel);

    void injectFileMenuViewModel(FileMenuViewModel fileMenuViewModel);

    void injectFileProvider(NoklFileProvider noklFileProvider);

    void injectFileProviderService(NoklFileProviderService noklFileProviderService);

    void injectFileTasksService(NoklFileTasksService noklFileTasksService);

    void injectDeviceNameApplication(DeviceNameApplication deviceNameApplication);

    void injectSupportApplication(SupportApplication supportApplication);

    void injectInitializer(NoklInitializer noklInitializer);

    void injectOtpViewModel(OtpViewModel otpViewModel);

    void injectNotifications(BaseNotifier baseNotifier);

    void injectServerService(NoklServerService noklServerService);

    void injectSettingsViewModel(SettingsViewModel settingsViewModel);

    void injectStartupViewModel(StartupViewModel startupViewModel);

    /**
     * Test dependencies go through the same component as the production types.
     */
    void injectTestDependencies(TestDependencies testDependencies);

    void injectDependencyHolder(DependencyHolder dependencyHolder);
}

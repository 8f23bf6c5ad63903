/*
 * Wires the app's object graph for Dagger and Hilt: a singleton component at the top, and below it
 * a tree of scoped subcomponents whose builders are exposed through @Binds under Hilt's builder
 * interfaces. AppBindings forwards most singletons to static AppModule, AppModule2 and ImageModule
 * instances. ServiceBindings constructs the rest directly and adds unscoped aliases that hand out
 * an existing singleton under a base type. The view-model maps are filled by position, with names
 * from viewModelNames paired with providers in parameter order, so the two lists must be edited
 * together. Dagger works out creation order from the parameters, not from the order of
 * declarations.
 */
package com.zenrevan.androidclient.base;

import android.app.NotificationManager;
import android.os.Vibrator;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModel;

import app.di.AppModule;
import app.di.AppModule2;
import app.di.ImageDependencies;
import app.di.ImageModule;
import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection;
import account.UserAccountApi;
import android.app.Application;
import app.cache.AppFileCacher;
import app.filetasks.AppFileTasksManager;
import app.listutil.LogUtils;
import app.nativelog.NativeLogBridge;
import app.settings.PreferenceToggle;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.partitions.PartitionsManager;
import com.evvitia.filesystems.partitions.UnixPartitionsManager;
import com.evvitia.filesystems.partitions.document.DocumentPartitionsManager;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.android.network.NetworkHelper;
import com.evvitia.filesystems.util.android.network.NetworkManager;
import com.evvitia.filesystems.util.android.permissions.PermissionsManager;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.image.loader.ImageLoader;
import com.evvitia.viewers.media.MediaPlayerHolder;
import com.evvitia.viewers.media.audio.model.AudioTrackRepository;
import com.evvitia.viewers.media.audio.model.FsAudioPlayer;
import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import folders.AppFolders;
import helpers.AppHelper;
import networkapi.NetworkApi;
import partitions.DocumentApi;
import partitions.PartitionsManagerImpl;
import partitions.UnixPartitionsManagerImpl;
import preferences.PlaybackPreferences;
import sharing.FileSharer;
import uris.UriProvider;

import dagger.Binds;
import dagger.Component;
import dagger.Module;
import dagger.Provides;
import dagger.Subcomponent;
import dagger.hilt.android.internal.builders.ActivityComponentBuilder;
import dagger.hilt.android.internal.builders.ActivityRetainedComponentBuilder;
import dagger.hilt.android.internal.builders.FragmentComponentBuilder;
import dagger.hilt.android.internal.builders.ServiceComponentBuilder;
import dagger.hilt.android.internal.builders.ViewComponentBuilder;
import dagger.hilt.android.internal.builders.ViewModelComponentBuilder;
import dagger.hilt.android.internal.builders.ViewWithFragmentComponentBuilder;
import dagger.hilt.android.internal.lifecycle.HiltViewModelAssistedMap;
import dagger.hilt.android.internal.lifecycle.HiltViewModelMap;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivityRetainedComponentManager_LifecycleModule;
import dagger.hilt.android.internal.managers.HiltWrapper_ActivitySavedStateHandleModule;
import dagger.hilt.android.internal.modules.ApplicationContextModule;
import dagger.hilt.android.internal.modules.HiltWrapper_ActivityModule;
import dagger.hilt.android.flags.HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule;
import dagger.hilt.android.scopes.ActivityRetainedScoped;
import dagger.hilt.android.scopes.ActivityScoped;
import dagger.hilt.android.scopes.FragmentScoped;
import dagger.hilt.android.scopes.ServiceScoped;
import dagger.hilt.android.scopes.ViewModelScoped;
import dagger.hilt.android.scopes.ViewScoped;
import dagger.internal.LazyClassKeyMap;
import dagger.multibindings.Multibinds;

import java.util.HashMap;
import java.util.Map;

import javax.inject.Provider;
import javax.inject.Singleton;

/**
 * The app's singleton component: dagger-compiler generates DaggerAppComponent from it, which
 * Hilt_NkProductionApp builds with contextHolder(ApplicationContextModule). The nested
 * subcomponents are the activity-retained, activity, fragment, view, view model and service
 * components on the component classes of this package; the modules hand the app's dependencies
 * over from AppModule, AppModule2 and ImageModule, and the view models by the names of their key
 * classes.
 */
@Singleton
@Component(modules = {ApplicationContextModule.class, HiltWrapper_FragmentGetContextFix_FragmentGetContextFixModule.class,
    AppComponent.AppBindings.class, AppComponent.ServiceBindings.class})
public abstract class AppComponent extends SingletonEntryPoint {

  // ApplicationContextModule supplies the Application that most providers below take. AppBindings
  // and ServiceBindings need no instance, because their providers are static and their other
  // methods are abstract @Binds.
  @Component.Builder
  public interface Builder {
    Builder contextHolder(ApplicationContextModule module);

    AppComponent build();
  }

  // Listing Retained and Service as subcomponents lets this component create their builders, which
  // the two @Binds below expose under Hilt's builder interfaces.
  @Module(subcomponents = {Retained.class, Service.class})
  public abstract static class AppBindings {
    // The three module objects are made once with the class and used only as factories by the
    // @Provides methods below. Scoping therefore comes from the annotations in this class, not
    // from those modules.
    private static final AppModule APP = new AppModule();
    private static final AppModule2 APP2 = new AppModule2();
    private static final ImageModule IMAGE = new ImageModule();

    // A request for Hilt's ActivityRetainedComponentBuilder resolves to the Retained
    // subcomponent's builder, with no provider method needed.
    @Binds abstract ActivityRetainedComponentBuilder retainedBuilder(Retained.Builder builder);

    @Binds abstract ServiceComponentBuilder serviceBuilder(Service.Builder builder);

    /** One registry for the whole app: FileTasksServiceFactory reads it as the task selection. */
    @Provides @Singleton static FileTaskSelection provideOperationTask() {
      return APP.provideOperationTask();
    }

    // Unscoped: every injection point that asks for a NotificationManager causes a fresh call to
    // AppModule.
    @Provides static NotificationManager provideNotificationManager(Application app) {
      return APP.provideNotificationManager(app);
    }

    // Unscoped, like the notification manager above.
    @Provides static Vibrator provideVibrator(Application app) {
      return APP.provideVibrator(app);
    }

    @Provides @Singleton static AppHelper provideAppHelper(Application app) {
      return APP2.provideAppHelper(app);
    }

    // NativeLogBridge and LogUtils are both singletons provided further down. Dagger builds them
    // first, so their position in this class does not matter.
    @Provides @Singleton static AppLogger provideAppLogger(NativeLogBridge api, LogUtils logUtils) {
      return APP2.provideAppLogger(api, logUtils);
    }

    // The holder arrives as MediaPlayerHolder, which ServiceBindings builds as an
    // AudioPlayerHolder. The preferences arrive as PlaybackPreferences, which is the
    // NoklPreferences singleton itself.
    @Provides @Singleton static FsAudioPlayer provideAudioPlayer(MediaPlayerHolder audioPlayerHolder, AppLogger logger, AudioTrackRepository audioTrackRepository, PlaybackPreferences npp) {
      return APP2.provideAudioPlayer(audioPlayerHolder, logger, audioTrackRepository, npp);
    }

    // The first request for the repository also creates any of these eight singletons not yet
    // made, including the file cacher, the tasks manager and the partitions manager.
    @Provides @Singleton static AudioTrackRepository provideAudioTrackRepository(Application app, UriProvider uriProvider, FileCacher fileCacher, FileOperations operationsApi, AppLogger logger, AppFileTasksManager fileTasksManager, PartitionsManager partitionsManager, AppFolders appFolders) {
      return APP2.provideAudioTrackRepository(app, uriProvider, fileCacher, operationsApi, logger, fileTasksManager, partitionsManager, appFolders);
    }

    // @Nullable lets AppModule2 return null here. Dagger then accepts the binding only at
    // @Nullable injection sites, such as the documentManager parameter of partitionsManagerImpl.
    @Provides @Singleton @Nullable static DocumentPartitionsManager provideDocumentPartitionsManager(Application app, UnixPartitionsManager unixPartitionsManager, NoklPreferences preferences, AppLogger logger, DocumentApi api, MediaScanner mediaScanner) {
      return APP2.provideDocumentPartitionsManager(app, unixPartitionsManager, preferences, logger, api, mediaScanner);
    }

    // FileSharer is built on the UriProvider singleton from the image module, and the file tasks
    // manager takes it.
    @Provides @Singleton static FileSharer provideStorageHelper(Application app, UriProvider uriProvider) {
      return APP2.provideStorageHelper(app, uriProvider);
    }

    @Provides @Singleton static LogUtils provideLogUtils(Application app) {
      return APP2.provideLogUtils(app);
    }

    @Provides @Singleton static MediaScanner provideMediaScanner(Application app, AppLogger appLogger) {
      return APP2.provideMediaScanner(app, appLogger);
    }

    // NetworkHelper combines the NetworkManager singleton below with the NetworkApi singleton from
    // ServiceBindings.
    @Provides @Singleton static NetworkHelper provideNetworkHelper(NetworkManager networkManager, NetworkApi api) {
      return APP2.provideNetworkHelper(networkManager, api);
    }

    @Provides @Singleton static NetworkManager provideNetworkManager(Application app, AppLogger logger) {
      return APP2.provideNetworkManager(app, logger);
    }

    // PartitionsManagerImpl is itself a @Singleton from ServiceBindings, and this binding passes
    // it through AppModule2 to expose it as PartitionsManager.
    @Provides @Singleton static PartitionsManager providePartitionsManager(PartitionsManagerImpl pm) {
      return APP2.providePartitionsManager(pm);
    }

    // PermissionsManager is made from the PreferenceToggle singleton, which in turn needs
    // NoklPreferences. Unix partitions, file tasks and the server manager all take this one
    // PermissionsManager.
    @Provides @Singleton static PermissionsManager provideNetworkPartitions(PreferenceToggle npm) {
      return APP2.provideNetworkPartitions(npm);
    }

    // There is one preferences object: PlaybackPreferences, UserAccountApi, AppFolders, the cache
    // storage and the server manager all receive this instance.
    @Provides @Singleton static NoklPreferences providePrefsHelper(Application app) {
      return APP2.providePrefsHelper(app);
    }

    // Chain of partition managers: UnixPartitionsManagerImpl becomes UnixPartitionsManager here,
    // which feeds the document manager, and both feed PartitionsManagerImpl.
    @Provides @Singleton static UnixPartitionsManager provideUnixPartitionsManager(UnixPartitionsManagerImpl pm) {
      return APP2.provideUnixPartitionsManager(pm);
    }

    @Provides @Singleton static UserAccountStorage provideUserAccountStorage(UserAccountApi userAccountApi, AppLogger appLogger) {
      return APP2.provideUserAccountStorage(userAccountApi, appLogger);
    }

    // FileCacher is made from the AppFileCacher singleton, so requests for either type start from
    // the same AppFileCacher.
    @Provides @Singleton static FileCacher provideFileCacher(AppFileCacher gsCacher) {
      return IMAGE.provideFileCacher(gsCacher);
    }

    // The loader receives the logger, AppFileCacher and UriProvider only through the
    // ImageDependencies holder.
    @Provides @Singleton static ImageLoader provideImageLoader(ImageDependencies imageDependenciesProvider) {
      return IMAGE.provideImageLoader(imageDependenciesProvider);
    }

    @Provides @Singleton static UriProvider provideUriProvider() {
      return IMAGE.provideUriProvider();
    }
  }

  /** The app's services that have a constructor and no binding of their own. */
  @Module
  abstract static class ServiceBindings {
    /**
     * Each API constructed in this class with no arguments is scoped, so it is created once on
     * first use and then shared.
     */
    @Provides @Singleton static accounts.AccountsApi accountsApi() {
      return new accounts.AccountsApi();
    }

    @Provides @Singleton static accounts.AccountManager accountManager(UserAccountStorage storage, accounts.AccountsApi api) {
      return new accounts.AccountManager(storage, api);
    }

    @Provides @Singleton static app.connections.NoklConnectionsApi connectionsApi() {
      return new app.connections.NoklConnectionsApi();
    }

    /**
     * RootsLoader joins the connections API, the account manager and the partitions manager, each
     * a single shared instance.
     */
    @Provides @Singleton static app.connections.RootsLoader rootsLoader(app.connections.NoklConnectionsApi api,
        accounts.AccountManager accountManager, PartitionsManager partitionsManager) {
      return new app.connections.RootsLoader(api, accountManager, partitionsManager);
    }

    /**
     * provideAppLogger takes this bridge, so there is one bridge behind the app's logger.
     */
    @Provides @Singleton static NativeLogBridge nativeLogBridge() {
      return new NativeLogBridge();
    }

    @Provides @Singleton static com.zenrevan.androidclient.file.server.NoklLibServerApi serverApi() {
      return new com.zenrevan.androidclient.file.server.NoklLibServerApi();
    }

    @Provides @Singleton static com.zenrevan.androidclient.file.server.NoklServerManager serverManager(
        NoklPreferences preferences, com.zenrevan.androidclient.file.server.NoklLibServerApi api,
        NetworkManager networkManager, com.evvitia.filesystems.util.android.AlarmManager alarmManager,
        com.evvitia.filesystems.util.android.StorageStateReceiver storageStateReceiver,
        PermissionsManager permissionsManager, AppLogger logger, MediaScanner mediaScanner,
        UserAccountStorage userAccountStorage, PartitionsManager partitionsManager,
        app.events.AppDirectories appFolders, Application app) {
      return new com.zenrevan.androidclient.file.server.NoklServerManager(preferences, api, networkManager,
          alarmManager, storageStateReceiver, permissionsManager, logger, mediaScanner, userAccountStorage,
          partitionsManager, appFolders, app);
    }

    /**
     * The service manager wraps the server manager singleton, so the service and every other user
     * of NoklServerManager act on one server.
     */
    @Provides @Singleton static com.zenrevan.androidclient.file.server.NoklServerServiceManager serverServiceManager(
        Application app, AppLogger logger, com.zenrevan.androidclient.file.server.NoklServerManager serverManager) {
      return new com.zenrevan.androidclient.file.server.NoklServerServiceManager(app, logger, serverManager);
    }

    /**
     * The helper takes the unscoped NotificationManager binding, so each helper creation calls
     * AppModule again. Being a singleton, it is created once.
     */
    @Provides @Singleton static com.zenrevan.androidclient.base.notifications.NotificationHelper notificationHelper(
        Application app, NotificationManager notificationManager) {
      return new com.zenrevan.androidclient.base.notifications.NotificationHelper(app, notificationManager);
    }

    @Provides @Singleton static com.zenrevan.androidclient.main.bookmarks.BookmarksRepository bookmarks(Application app) {
      return new com.zenrevan.androidclient.main.bookmarks.BookmarksRepository(app);
    }

    @Provides @Singleton static app.history.HistoryRepository history(Application app) {
      return new app.history.HistoryRepository(app);
    }

    /**
     * The cache storage takes RemoteApi directly. The FileOperations alias below hands out the
     * same object.
     */
    @Provides @Singleton static com.zenrevan.androidclient.file.cache.NoklCacheStorage cacheStorage(Application app,
        app.events.AppDirectories folders, NoklPreferences preferences, api.RemoteApi api, AppLogger logger) {
      return new com.zenrevan.androidclient.file.cache.NoklCacheStorage(app, folders, preferences, api, logger);
    }

    /**
     * Built with RemoteApi and FileSharer. The fileTasks alias below also exposes this one manager
     * as FileTasksManager.
     */
    @Provides @Singleton static AppFileTasksManager fileTasksManager(api.RemoteApi api, MediaScanner mediaScanner,
        PermissionsManager permissionsManager, AppLogger logger, Application app,
        PartitionsManager partitionsManager, FileSharer fileSharer) {
      return new AppFileTasksManager(api, mediaScanner, permissionsManager, logger, app, partitionsManager, fileSharer);
    }

    @Provides @Singleton static audio.notification.AudioNotificationFactory audioNotifications(Application app) {
      return new audio.notification.AudioNotificationFactory(app);
    }

    @Provides @Singleton static PreferenceToggle preferenceToggle(Application app, NoklPreferences preferences) {
      return new PreferenceToggle(app, preferences);
    }

    @Provides @Singleton static ImageDependencies imageDependencies(AppLogger logger, AppFileCacher fileCacher,
        UriProvider uriProvider) {
      return new ImageDependencies(logger, fileCacher, uriProvider);
    }

    /**
     * Every store it receives is a singleton, so logout works on the very objects the rest of the
     * app reads and writes.
     */
    @Provides @Singleton static com.zenrevan.androidclient.credential.LogoutPerformer logoutPerformer(Application app,
        com.zenrevan.androidclient.file.cache.NoklCacheStorage cacheStorage,
        com.zenrevan.androidclient.main.bookmarks.BookmarksRepository bookmarks, UserAccountStorage userAccountStorage,
        com.zenrevan.androidclient.file.server.NoklServerManager fileServer, AppLogger logger,
        app.history.HistoryRepository history, NoklPreferences preferences) {
      return new com.zenrevan.androidclient.credential.LogoutPerformer(app, cacheStorage, bookmarks, userAccountStorage,
          fileServer, logger, history, preferences);
    }

    /**
     * The video and audio holders take the same six dependencies, including the one VlcHolder, so
     * both players share a single VlcHolder.
     */
    @Provides @Singleton static com.zenrevan.androidclient.video.VideoPlayerHolder videoPlayerHolder(
        FileOperations operationsApi, app.media.MediaApi mediaApi, AppLogger logger, NoklPreferences preferences,
        Application app, app.media.VlcHolder vlcHolder) {
      return new com.zenrevan.androidclient.video.VideoPlayerHolder(operationsApi, mediaApi, logger, preferences, app,
          vlcHolder);
    }

    /** The audio player's holder, under the name of its base class that the audio player takes. */
    @Provides @Singleton static com.evvitia.viewers.media.MediaPlayerHolder audioPlayerHolder(FileOperations operationsApi,
        app.media.MediaApi mediaApi, AppLogger logger, NoklPreferences preferences, Application app, app.media.VlcHolder vlcHolder) {
      return new audio.AudioPlayerHolder(operationsApi, mediaApi, logger, preferences, app, vlcHolder);
    }

    /**
     * Unscoped alias: it returns the NoklPreferences singleton itself, so no second preferences
     * object appears.
     */
    @Provides static preferences.PlaybackPreferences playbackPreferences(NoklPreferences preferences) {
      return preferences;
    }

    @Provides @Singleton static api.RemoteApi remoteApi() {
      return new api.RemoteApi();
    }

    /**
     * FileOperations is the RemoteApi singleton itself. The holders and the audio track repository
     * take FileOperations, and they share that object with the cache storage, the tasks manager
     * and AppFileCacher, which take RemoteApi.
     */
    @Provides static FileOperations fileOperations(api.RemoteApi api) {
      return api;
    }

    @Provides @Singleton static app.api.NoklApi noklApi() {
      return new app.api.NoklApi();
    }

    @Provides @Singleton static NetworkApi networkApi() {
      return new NetworkApi();
    }

    @Provides @Singleton static DocumentApi documentApi() {
      return new DocumentApi();
    }

    /**
     * The account API reads NoklPreferences, and UserAccountStorage in AppBindings is built on top
     * of it.
     */
    @Provides @Singleton static UserAccountApi userAccountApi(NoklPreferences preferences) {
      return new UserAccountApi(preferences);
    }

    @Provides @Singleton static AppFolders folders(Application app, AppLogger logger, NoklPreferences preferences) {
      return new AppFolders(app, logger, preferences);
    }

    /** The app's folders under the name of their base class. */
    @Provides static app.events.AppDirectories directories(AppFolders folders) {
      // Unscoped, but it returns the AppFolders singleton, so the server manager, cache storage
      // and AppFileCacher all see the one folders object.
      return folders;
    }

    @Provides @Singleton static com.evvitia.filesystems.util.android.AlarmManager alarmManager(Application app) {
      return new com.evvitia.filesystems.util.android.AlarmManager(app);
    }

    /**
     * One receiver is shared by PartitionsManagerImpl and the server manager.
     */
    @Provides @Singleton static com.evvitia.filesystems.util.android.StorageStateReceiver storageStateReceiver(
        Application app) {
      return new com.evvitia.filesystems.util.android.StorageStateReceiver(app);
    }

    /**
     * documentManager is null whenever AppModule2 returned null for it, and PartitionsManagerImpl
     * receives that null as is.
     */
    @Provides @Singleton static PartitionsManagerImpl partitionsManagerImpl(UnixPartitionsManager unixPartitionsManager,
        @Nullable DocumentPartitionsManager documentManager,
        com.evvitia.filesystems.util.android.StorageStateReceiver storageStateReceiver, AppLogger logger) {
      return new PartitionsManagerImpl(unixPartitionsManager, documentManager, storageStateReceiver, logger);
    }

    @Provides @Singleton static UnixPartitionsManagerImpl unixPartitionsManagerImpl(Application app,
        PermissionsManager permissionsManager, AppLogger logger) {
      return new UnixPartitionsManagerImpl(app, permissionsManager, logger);
    }

    /**
     * Dagger rejects dependency cycles that have no Provider or Lazy between them. None of these
     * seven arguments may come to depend on AppFileCacher or FileCacher in turn.
     */
    @Provides @Singleton static AppFileCacher appFileCacher(com.zenrevan.androidclient.file.cache.NoklCacheStorage cacheStorage,
        PartitionsManager partitionsManager, AppFileTasksManager fileTasksManager, NetworkManager networkManager,
        app.events.AppDirectories appFolders, NoklPreferences preferences, api.RemoteApi api) {
      return new AppFileCacher(cacheStorage, partitionsManager, fileTasksManager, networkManager, appFolders,
          preferences, api);
    }

    /** The file tasks manager under the name of its base class. */
    @Provides static com.evvitia.filesystems.file.operations.tasks.FileTasksManager fileTasks(AppFileTasksManager manager) {
      return manager;
    }

    @Provides @Singleton static app.media.MediaApi mediaApi() {
      return new app.media.MediaApi();
    }

    /**
     * One VlcHolder for the whole app, built from the Application.
     */
    @Provides @Singleton static app.media.VlcHolder vlcHolder(Application app) {
      return new app.media.VlcHolder(app);
    }

    /** A new notification for each service that shows one. */
    @Provides static com.zenrevan.androidclient.file.server.FileServerNotification serverNotification() {
      return com.zenrevan.androidclient.file.server.FileServerNotificationProvider.createNotification();
    }
  }

  // The activity-retained level: the lifecycle and SavedStateHandle modules come in here, and
  // RetainedBindings adds the Activity and ViewModels builders beneath it.
  @ActivityRetainedScoped
  @Subcomponent(modules = {HiltWrapper_ActivityRetainedComponentManager_LifecycleModule.class,
      HiltWrapper_ActivitySavedStateHandleModule.class, RetainedBindings.class})
  public abstract static class Retained extends ActivityRetainedEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ActivityRetainedComponentBuilder {
    }
  }

  @Module(subcomponents = {Activity.class, ViewModels.class})
  abstract static class RetainedBindings {
    @Binds abstract ActivityComponentBuilder activityBuilder(Activity.Builder builder);

    @Binds abstract ViewModelComponentBuilder viewModelBuilder(ViewModels.Builder builder);
  }

  @ActivityScoped
  @Subcomponent(modules = {HiltWrapper_ActivityModule.class, ActivityBindings.class})
  public abstract static class Activity extends ActivityEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ActivityComponentBuilder {
    }
  }

  // The activity level creates the Fragment and View subcomponents. Its view-model key set sits
  // here, beside the activity.
  @Module(subcomponents = {Fragment.class, View.class})
  abstract static class ActivityBindings {
    @Binds abstract FragmentComponentBuilder fragmentBuilder(Fragment.Builder builder);

    @Binds abstract ViewComponentBuilder viewBuilder(View.Builder builder);

    /** The view models that HiltViewModelFactory builds, by the names of their key classes. */
    @Provides @HiltViewModelMap.KeySet
    static Map<Class<?>, Boolean> viewModelKeys() {
      // Keys go in as strings. LazyClassKeyMap.of wraps them as the Class-keyed map Hilt asks for.
      Map<String, Boolean> keys = new HashMap<>();
      for (String name : viewModelNames()) {
        // A HashMap keeps each key once, so two key classes giving the same name would yield a
        // single entry.
        keys.put(name, Boolean.TRUE);
      }
      return LazyClassKeyMap.of(keys);
    }
  }

  @FragmentScoped
  @Subcomponent(modules = FragmentBindings.class)
  public abstract static class Fragment extends FragmentEntryPoint {
    @Subcomponent.Builder
    interface Builder extends FragmentComponentBuilder {
    }
  }

  // Fragments add one further level, the view subcomponent that is tied to a fragment.
  @Module(subcomponents = ViewWithFragment.class)
  abstract static class FragmentBindings {
    @Binds abstract ViewWithFragmentComponentBuilder viewWithFragmentBuilder(ViewWithFragment.Builder builder);
  }

  // Neither view subcomponent lists modules. They add no bindings of their own and see only what
  // their parents bind.
  @ViewScoped
  @Subcomponent
  public abstract static class View extends SavedStateEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ViewComponentBuilder {
    }
  }

  @ViewScoped
  @Subcomponent
  public abstract static class ViewWithFragment extends RetainedViewModelEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ViewWithFragmentComponentBuilder {
    }
  }

  @ViewModelScoped
  @Subcomponent(modules = ViewModelBindings.class)
  public abstract static class ViewModels extends ViewModelComponentBase {
    @Subcomponent.Builder
    interface Builder extends ViewModelComponentBuilder {
    }
  }

  @Module
  abstract static class ViewModelBindings {
    @Multibinds @HiltViewModelAssistedMap
    abstract Map<Class<?>, Object> assistedFactories();

    /** Each view model by the class name its key class returns (Hilt's lazy class keys). */
    @SuppressWarnings({"rawtypes", "unchecked"})
    @Provides @HiltViewModelMap
    static Map<Class<?>, Provider<ViewModel>> viewModels(
        Provider<com.zenrevan.androidclient.file.browser.NkFileBrowserViewModel> p0,
        Provider<com.zenrevan.androidclient.file.share.ShareFolderViewModel> p1,
        Provider<com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameViewModel> p2,
        Provider<com.zenrevan.androidclient.audio.NkAudioPlayerViewModel> p3,
        Provider<com.zenrevan.androidclient.readers.text.NkTextViewerViewModel> p4,
        Provider<com.zenrevan.androidclient.readers.pdf.NkPdfViewerViewModel> p5,
        Provider<com.zenrevan.androidclient.gallery.NkImageViewerViewModel> p6,
        Provider<com.zenrevan.androidclient.credential.share.ShareDeviceViewModel> p7,
        Provider<com.zenrevan.androidclient.credential.register.NkSignUpViewModel> p8,
        Provider<com.zenrevan.androidclient.credential.login.NkSignInViewModel> p9,
        Provider<com.zenrevan.androidclient.credential.welcome.WelcomeViewModel> p10,
        Provider<com.zenrevan.androidclient.main.partitions.PartitionsViewModel> p11,
        Provider<com.zenrevan.androidclient.main.MainViewModel> p12,
        Provider<com.zenrevan.androidclient.main.history.HistoryViewModel> p13,
        Provider<com.zenrevan.androidclient.main.accounts.GsConnectCredentialsViewModel> p14,
        Provider<com.zenrevan.androidclient.video.NkVideoPlayerViewModel> p15) {
      Map<String, Provider<ViewModel>> map = new HashMap<>();
      String[] names = viewModelNames();
      // providers[i] is paired with names[i], so both lists need sixteen entries in the same
      // order. For example, names[15] from VideoViewModelLookup goes with p15, the
      // NkVideoPlayerViewModel provider. A longer names array would throw
      // ArrayIndexOutOfBoundsException at providers[i].
      Provider<?>[] providers = {p0, p1, p2, p3, p4, p5, p6, p7, p8, p9, p10, p11, p12, p13, p14, p15};
      for (int i = 0; i < names.length; i++) {
        // The raw cast stores a provider of a specific view model as Provider<ViewModel>, which is
        // why the method suppresses rawtypes and unchecked warnings.
        map.put(names[i], (Provider) providers[i]);
      }
      return LazyClassKeyMap.of(map);
    }
  }

  // Built through the builder bound in AppBindings, directly under the singleton component and
  // outside any activity.
  @ServiceScoped
  @Subcomponent
  public abstract static class Service extends ServiceEntryPoint {
    @Subcomponent.Builder
    interface Builder extends ServiceComponentBuilder {
    }
  }

  /** The names of the view models that HiltViewModelFactory builds, as their key classes give them, in the order of
   *  the providers that {@link ViewModelBindings#viewModels} takes. */
  static String[] viewModelNames() {
    // Each call builds a new array by asking each key class for its name. viewModelKeys and
    // viewModels both call it, so the key set and the provider map list the same names.
    return new String[] {
      com.zenrevan.androidclient.file.browser.NkFileBrowserViewModelKeyModule.viewModelKey(),
      com.zenrevan.androidclient.file.share.ShareFolderViewModelBinding.resolveViewModelClassName(),
      com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameViewModelKeys.getViewModelKey(),
      com.zenrevan.androidclient.audio.AudioViewModelLookup.lookupViewModelName(),
      com.zenrevan.androidclient.readers.text.TextViewerViewModelProvider.get(),
      com.zenrevan.androidclient.readers.pdf.PdfViewerViewModelProvider.get(),
      com.zenrevan.androidclient.gallery.NkImageViewerViewModelBinding.resolveViewModelClassName(),
      com.zenrevan.androidclient.credential.share.ShareDeviceViewModelLookup.resolveViewModelName(),
      com.zenrevan.androidclient.credential.register.SignUpViewModelKeyProvider.viewModelKey(),
      com.zenrevan.androidclient.credential.login.SignInViewModelKeyProvider.viewModelKey(),
      com.zenrevan.androidclient.credential.welcome.WelcomeViewModelLookup.resolveViewModelName(),
      com.zenrevan.androidclient.main.partitions.PartitionsViewModelLookup.getViewModel(),
      com.zenrevan.androidclient.main.MainViewModelLocator.resolveMainViewModelName(),
      com.zenrevan.androidclient.main.history.HistoryViewModelLookup.getViewModel(),
      com.zenrevan.androidclient.main.accounts.GsConnectCredentialsViewModelLookup.getViewModel(),
      com.zenrevan.androidclient.video.VideoViewModelLookup.resolveViewModelClassName()
    };
  }
}

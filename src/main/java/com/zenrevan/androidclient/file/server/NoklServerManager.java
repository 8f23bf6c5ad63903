/*
 * Adapts FileServerManager to this app: autostart, crash, read-only and Wi-Fi settings read from
 * and write to NoklPreferences. Servable partitions come from PartitionsManager, the private
 * folder from AppDirectories, and the certificate and key from raw resources. pendingStart is a
 * volatile flag that other code sets and reads across threads. stopIfNecessary requests a stop on
 * exit only when the server is started, serving after exit is off, and a user is logged in.
 */
package com.zenrevan.androidclient.file.server;

import app.partition.Partition;

import com.evvitia.filesystems.util.android.AlarmManager;
import com.evvitia.filesystems.util.android.StorageStateReceiver;

import com.evvitia.filesystems.util.android.network.NetworkManager;

import com.evvitia.filesystems.util.android.permissions.PermissionsManager;

import app.events.AppDirectories;

import kotlin.jvm.internal.Intrinsics;

import android.app.Application;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.evvitia.filesystems.accounts.FsType;
import com.evvitia.filesystems.file.server.FileServerManager;
import com.evvitia.filesystems.file.server.ServablePartition;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.android.MediaScanner;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.filesystems.util.worker.StatefulWorker;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.evvitia.filesystems.partitions.PartitionsManager;

import kotlin.collections.CollectionsKt;

import app.resources3.RawIds;

public final class NoklServerManager extends FileServerManager {
  private volatile boolean pendingStart;

  private final NoklPreferences preferences;

  private final PartitionsManager partitionsManager;

  private final AppDirectories appFolders;

  public NoklServerManager(NoklPreferences preferences, NoklLibServerApi api,
      NetworkManager networkManager, AlarmManager alarmManager,
      StorageStateReceiver storageStateReceiver, PermissionsManager permissionsManager,
      AppLogger logger, MediaScanner mediaScanner, UserAccountStorage userAccountStorage,
      PartitionsManager partitionsManager, AppDirectories appFolders, Application app) {
    // Java runs the super constructor first, so the null checks below run after the base class has
    // received the arguments.
    super("Nokl Server", api, networkManager, alarmManager, storageStateReceiver, permissionsManager, logger, mediaScanner, userAccountStorage, partitionsManager, app);
    Intrinsics.checkNotNullParameter(preferences, "preferences");
    Intrinsics.checkNotNullParameter(api, "api");
    Intrinsics.checkNotNullParameter(networkManager, "networkManager");
    Intrinsics.checkNotNullParameter(alarmManager, "alarmManager");
    Intrinsics.checkNotNullParameter(storageStateReceiver, "storageStateReceiver");
    Intrinsics.checkNotNullParameter(permissionsManager, "permissionsManager");
    Intrinsics.checkNotNullParameter(logger, "logger");
    Intrinsics.checkNotNullParameter(mediaScanner, "mediaScanner");
    Intrinsics.checkNotNullParameter(userAccountStorage, "userAccountStorage");
    Intrinsics.checkNotNullParameter(partitionsManager, "partitionsManager");
    Intrinsics.checkNotNullParameter(appFolders, "appFolders");
    Intrinsics.checkNotNullParameter(app, "app");
    this.preferences = preferences;
    this.partitionsManager = partitionsManager;
    this.appFolders = appFolders;
  }

  public final boolean getPendingStart() {
    return pendingStart;
  }

  public final void setPendingStart(boolean pendingStart) {
    this.pendingStart = pendingStart;
  }

  /**
   * Maps onto the storage read-only warning preference, whose name differs from the getter's.
   */
  @Override
  public boolean getIgnoreReadOnlyPartitions() {
    return preferences.getIgnoreStorageReadOnlyWarning();
  }

  public void setIgnoreReadOnlyPartitions(boolean value) {
    preferences.setIgnoreStorageReadOnlyWarning(value);
  }

  @Override
  public boolean getMustStartAfterAppStartup() {
    return preferences.getStartServerAfterAppStartup();
  }

  public void setMustStartAfterAppStartup(boolean value) {
    preferences.setStartServerAfterAppStartup(value);
  }

  @Override
  protected boolean getMustStartAfterKill() {
    return preferences.getStartServerAfterAppKill();
  }

  @Override
  protected void setMustStartAfterKill(boolean value) {
    preferences.setStartServerAfterAppKill(value);
  }

  @Override
  protected boolean getDisableAutostartOnNextCrash() {
    return preferences.getDisableServerAutostartOnNextCrash();
  }

  @Override
  protected void setDisableAutostartOnNextCrash(boolean value) {
    preferences.setDisableServerAutostartOnNextCrash(value);
  }

  /**
   * No setter exists here; the value changes only through the Wi-Fi preference.
   */
  @Override
  protected boolean getRequireWifi() {
    return preferences.getServeFilesOnlyOnWifi();
  }

  /**
   * Keeps partitions that are writable, displayable and not LOCAL_DOCUMENT, in PartitionsManager
   * order, then maps each to a ServablePartition.
   */
  @Override
  public List<ServablePartition> getServablePartitions() {
    Iterable partitions = partitionsManager.getPartitions();
    ArrayList<Partition> writablePartitions = new ArrayList<>();
    for (Object element : partitions) {
      Partition partition = (Partition) element;
      if(partition.isWritable()&&partition.isDisplayable()&&partition.getFsType()!=FsType.LOCAL_DOCUMENT)
        writablePartitions.add(partition);
    }
    // Initial capacity is the filtered list's size.
    ArrayList<ServablePartition> servablePartitions = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(writablePartitions, 10));
    for (Partition partition : writablePartitions) {
      // The name fills both of the first two fields, and the URL gets a "w" prefix: a partition
      // with URL "x" is served as "wx". The writable flag is always true here because of the
      // filter.
      servablePartitions.add(new ServablePartition(partition.getName(), partition.getName(), partition.getAbsolutePath(), ("w" + partition.getUrl()), partition.isWritable()));
    }
    return servablePartitions;
  }

  @Override
  public File getPrivateServerFolder() {
    return appFolders.getServerDir();
  }

  @Override
  public FileServerManager.CertificateResources getCertificateResources() {
    // Raw resource ids for the bundled server certificate and key.
    return new FileServerManager.CertificateResources(RawIds.nokl_server_crt, RawIds.nokl_server_key);
  }

  public final void stopIfNecessary() {
    // Each early return means no stop: the server is not started, serving after exit is enabled,
    // or no user is logged in.
    if(getState()!=StatefulWorker.State.Started)
      return ;
    if(preferences.getServeFilesAfterExit())
      return ;
    if(!getUserAccountStorage().isLoggedIn())
      return ;
    getLogger().logInfo(getTAG(), "Stop on exit");
    requestStop();
  }
}

/*
 * Backs the share-device screen. The constructor reads the fragment arguments from the saved state
 * handle, builds a device name presenter that runs on this view model's task runner, and creates a
 * navigation channel. applySharingState writes the user's sharing choice to the server manager and
 * the preferences, then sends the main-screen direction through the channel.
 */
package com.zenrevan.androidclient.credential.share;

import javax.inject.Inject;
import app.navigation.NavigationChannel;

import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.zenrevan.androidclient.app.preferences.NoklPreferences;
import com.zenrevan.androidclient.file.server.NoklServerManager;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.user.device.DeviceNamePresenter;
import com.evvitia.filesystems.util.log.AppLogger;

import ui.lifecycle.BaseViewModel;

public final class ShareDeviceViewModel extends BaseViewModel {
  private final NoklServerManager serverManager;

  private final NoklPreferences preferences;

  private final DeviceNamePresenter devicePresenter;

  private final ShareDeviceFragmentArgs deviceInfo;

  private final String deviceId;

  private final NavigationChannel navigator;

  @Inject
  public ShareDeviceViewModel(
    final Application app,
    final SavedStateHandle savedStateHandle,
    final UserAccountStorage userAccountStorage,
    final AppLogger appLogger,
    final NoklServerManager serverManager,
    final NoklPreferences preferences
  ) {
    super(app);
    this.serverManager = serverManager;
    this.preferences = preferences;
    devicePresenter = new DeviceNamePresenter(
        getTaskRunner(),
        userAccountStorage,
        appLogger
    );
    this.deviceInfo = ShareDeviceFragmentArgs.Companion.fromSavedStateHandle(savedStateHandle);
    // The device id comes from the arguments' title value, read once here.
    this.deviceId = this.deviceInfo.getTitle();
    // The fragment observes this channel for directions sent by navigateToMain.
    this.navigator = new NavigationChannel();
  }

  public final DeviceNamePresenter getDevicePresenter() {
    return this.devicePresenter;
  }

  public final NavigationChannel getNavigator() {
    return this.navigator;
  }

  public final String getDeviceId() {
    String deviceId;
    deviceId = this.deviceId;
    return deviceId;
  }

  public final void navigateToMain() {
    this.navigator.navigate(ShareDeviceNavigation.actions.mainAction());
  }

  public final void applySharingState(final boolean isSharingOn) {
    // Both stores get the same flag before navigation is queued, so the choice applies now and on
    // later startups.
    this.serverManager.setPendingStart(isSharingOn);
    this.preferences.setStartServerAfterAppStartup(isSharingOn);
    navigateToMain();
  }
}

/*
 * ViewModel for the share-folder dialog. It reads the folder URL from its SavedStateHandle and
 * builds one ShareFolderPresenter around it, using the task runner from BaseViewModel.
 */
package com.zenrevan.androidclient.file.share;

import javax.inject.Inject;
import android.app.Application;

import androidx.lifecycle.SavedStateHandle;

import com.evvitia.filesystems.file.share.folder.ShareFolderPresenter;
import com.evvitia.filesystems.user.account.UserAccountStorage;
import com.evvitia.filesystems.util.log.AppLogger;
import kotlin.jvm.internal.Intrinsics;
import ui.lifecycle.BaseViewModel;

public final class ShareFolderViewModel extends BaseViewModel {
   
   private final ShareFolderDialogArgs args;
   
   private final ShareFolderPresenter presenter;
   
   @Inject
   public ShareFolderViewModel(
      Application app, 
      SavedStateHandle ssh, 
      UserAccountStorage userAccountStorage, 
      AppLogger appLogger
   ) {
      super(app);
      Intrinsics.checkNotNullParameter(app, "app");
      Intrinsics.checkNotNullParameter(ssh, "ssh");
      Intrinsics.checkNotNullParameter(userAccountStorage, "userAccountStorage");
      Intrinsics.checkNotNullParameter(appLogger, "appLogger");
      // Throws IllegalArgumentException during construction if folderUrl is absent or null, so
      // this ViewModel never exists without a target folder.
      this.args = ShareFolderDialogArgs.Companion.fromSavedStateHandle(ssh);
      // Built once here and handed out by getPresenter for the whole life of the ViewModel.
      this.presenter = new ShareFolderPresenter(this.getTaskRunner(), args.getFolderUrl(), appLogger, userAccountStorage);
   }
   
   public final ShareFolderPresenter getPresenter() {
      return this.presenter;
   }
}

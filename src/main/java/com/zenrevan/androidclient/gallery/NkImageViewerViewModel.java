/*
 * ViewModel for the image viewer screen. It builds on NkFileViewerViewModel and serves as the
 * ViewHost of one ImageViewerPresenter. The download, share, delete and save presenters come from
 * the base class getters and are passed into the image presenter at construction. The getters
 * expose the injected services. onDeleting routes deletion to the presenter, and the presenter's
 * cache is cleared when the ViewModel is cleared.
 */
package com.zenrevan.androidclient.gallery;

import javax.inject.Inject;
import android.app.Application;

import api.RemoteApi;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.zenrevan.androidclient.file.viewer.NkFileViewerViewModel;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.image.loader.ImageLoader;
import com.evvitia.viewers.image.screen.ImageViewerPresenter;
import app.filetasks.AppFileTasksManager;
import folders.AppFolders;
import sharing.FileSharer;
import kotlin.jvm.internal.Intrinsics;

public final class NkImageViewerViewModel extends NkFileViewerViewModel implements ImageViewerPresenter.ViewHost {
   
   private final Application app;
   
   private final ImageLoader imageLoader;
   
   private final RemoteApi api;
   
   private final AppLogger logger;
   
   private final FileCacher fileCacher;
   
   private final FileSharer fileSharer;
   
   private final AppFileTasksManager fileTasksManager;
   
   private final ImageViewerPresenter presenter;
   
   @Inject
   public NkImageViewerViewModel(
      Application app, 
      ImageLoader imageLoader, 
      RemoteApi api, 
      AppLogger logger, 
      FileCacher fileCacher, 
      FileSharer fileSharer, 
      AppFileTasksManager fileTasksManager, 
      AppFolders appFolders
   ) {
      // The base constructor runs before the checks and assignments below, so any overridden
      // getter it calls, such as getApp, returns null at that point.
      super(app, logger, api, fileCacher, appFolders, fileTasksManager, fileSharer);
      Intrinsics.checkNotNullParameter(app, "app");
      Intrinsics.checkNotNullParameter(imageLoader, "imageLoader");
      Intrinsics.checkNotNullParameter(api, "api");
      Intrinsics.checkNotNullParameter(logger, "logger");
      Intrinsics.checkNotNullParameter(fileCacher, "fileCacher");
      Intrinsics.checkNotNullParameter(fileSharer, "fileSharer");
      Intrinsics.checkNotNullParameter(fileTasksManager, "fileTasksManager");
      Intrinsics.checkNotNullParameter(appFolders, "appFolders");
      this.app = app;
      this.imageLoader = imageLoader;
      this.api = api;
      this.logger = logger;
      this.fileCacher = fileCacher;
      this.fileSharer = fileSharer;
      this.fileTasksManager = fileTasksManager;
      // Created last, passing this as host along with the four sub-presenters read from the base
      // class getters.
      this.presenter = new ImageViewerPresenter(this, this.getDownloadingPresenter(), this.getSharingPresenter(), this.getDeletingPresenter(), this.getSavingPresenter());
   }
   
   @Override
   public Application getApp() {
      return this.app;
   }
   
   @Override
   public ImageLoader getImageLoader() {
      return this.imageLoader;
   }
   
   public RemoteApi getApi() {
      return this.api;
   }
   
   @Override
   public AppLogger getLogger() {
      return this.logger;
   }
   
   @Override
   public FileCacher getFileCacher() {
      return this.fileCacher;
   }
   
   public FileSharer getFileSharer() {
      return this.fileSharer;
   }
   
   public AppFileTasksManager getFileTasksManager() {
      return this.fileTasksManager;
   }
   
   public final ImageViewerPresenter getPresenter() {
      return this.presenter;
   }
   
   @Override
   public void onDeleting(FsFile file) {
      Intrinsics.checkNotNullParameter(file, "file");
      // This ViewModel keeps no image state of its own, so deletion is handled entirely by the
      // presenter.
      this.presenter.deleteImage(file);
   }
   
   @Override
   protected void onCleared() {
      super.onCleared();
      // Runs after the base class cleanup, so the presenter's cache is released when the ViewModel
      // is cleared.
      this.presenter.clearCache();
   }
}

/*
 * Holds the PDF viewer's injected services and builds one PdfViewerPresenter from them. The
 * constructor passes the services to NkFileViewerViewModel and keeps its own references, which the
 * overridden getters return. The presenter combines the superclass's task runner with its
 * downloading, sharing, deleting and saving presenters, plus the application, image loader and
 * logger. Its renderer is closed when the view model is cleared.
 */
package com.zenrevan.androidclient.readers.pdf;

import javax.inject.Inject;
import api.RemoteApi;
import com.evvitia.filesystems.file.cache.FileCacher;
import app.filetasks.AppFileTasksManager;
import folders.AppFolders;
import sharing.FileSharer;

import android.app.Application;

import com.zenrevan.androidclient.file.viewer.NkFileViewerViewModel;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.documents.pdf.PdfViewerPresenter;
import com.evvitia.viewers.image.loader.ImageLoader;

public final class NkPdfViewerViewModel extends NkFileViewerViewModel {
    private final Application application;
    private final ImageLoader imageLoader;
    private final AppLogger logger;
    private final RemoteApi api;
    private final FileCacher fileCacher;
    private final FileSharer fileSharer;
    private final AppFileTasksManager fileTasksManager;
    private final PdfViewerPresenter presenter;

    @Inject
    public NkPdfViewerViewModel(Application app, ImageLoader imageLoader, AppLogger logger, RemoteApi api, FileCacher fileCacher, AppFolders appFolders, FileSharer fileSharer, AppFileTasksManager fileTasksManager) {
        super(app, logger, api, fileCacher, appFolders, fileTasksManager, fileSharer);
        this.application = app;
        this.imageLoader = imageLoader;
        this.logger = logger;
        this.api = api;
        this.fileCacher = fileCacher;
        this.fileSharer = fileSharer;
        this.fileTasksManager = fileTasksManager;
        // Must follow the field assignments: getApp() and getLogger() are overridden to read
        // application and logger, which are still null before the lines above run.
        this.presenter = new PdfViewerPresenter(this.getTaskRunner(), this.getDownloadingPresenter(), this.getSharingPresenter(), this.getDeletingPresenter(), this.getSavingPresenter(), this.getApp(), this.imageLoader, this.getLogger());
    }

    /**
     * Returns the single presenter made in the constructor.
     */
    public final PdfViewerPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public RemoteApi getOperations() {
        return this.api;
    }

    @Override
    public FileCacher getCacher() {
        return this.fileCacher;
    }

    @Override
    public AppFileTasksManager getTaskManager() {
        return this.fileTasksManager;
    }

    @Override
    public AppLogger getLogger() {
        return this.logger;
    }

    @Override
    public Application getApp() {
        return this.application;
    }

    /**
     * The permission granter is the injected file sharer.
     */
    @Override
    public FileSharer getPermissionGranter() {
        return this.fileSharer;
    }

    @Override
    protected void onCleared() {
        super.onCleared();
        // Closes the presenter's renderer so it does not outlive the view model.
        this.presenter.closeRenderer();
    }

}

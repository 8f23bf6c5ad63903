/*
 * Holds the text viewer's injected services, passes them to NkFileViewerViewModel, and keeps its
 * own references, which the overridden getters return. Unlike the PDF view model, it builds no
 * presenter and does no work of its own when cleared. Each getter returns the instance given to
 * the constructor.
 */
package com.zenrevan.androidclient.readers.text;

import javax.inject.Inject;
import api.RemoteApi;
import com.evvitia.filesystems.file.cache.FileCacher;
import app.filetasks.AppFileTasksManager;
import folders.AppFolders;
import sharing.FileSharer;

import android.app.Application;

import com.zenrevan.androidclient.file.viewer.NkFileViewerViewModel;
import com.evvitia.filesystems.util.log.AppLogger;

public final class NkTextViewerViewModel extends NkFileViewerViewModel {
    private final Application application;
    private final AppLogger logger;
    private final RemoteApi api;
    private final FileCacher fileCacher;
    private final FileSharer fileSharer;
    private final AppFileTasksManager fileTasksManager;

    @Inject
    public NkTextViewerViewModel(Application app, AppLogger logger, RemoteApi api, FileCacher fileCacher, AppFolders appFolders, FileSharer fileSharer, AppFileTasksManager fileTasksManager) {
        // appFolders goes only to the superclass; no field here keeps it.
        super(app, logger, api, fileCacher, appFolders, fileTasksManager, fileSharer);
        this.application = app;
        this.logger = logger;
        this.api = api;
        this.fileCacher = fileCacher;
        this.fileSharer = fileSharer;
        this.fileTasksManager = fileTasksManager;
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
     * The permission granter returned is the injected file sharer.
     */
    @Override
    public FileSharer getPermissionGranter() {
        return this.fileSharer;
    }
}

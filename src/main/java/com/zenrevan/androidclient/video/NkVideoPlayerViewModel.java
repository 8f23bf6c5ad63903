/*
 * Video viewer model that reuses NkFileViewerViewModel's task runner and its download, delete,
 * share and save presenters. It wires them, together with the video player holder, audio player
 * and URI provider, into one VideoPlayerPresenter. Deletion is first offered to that presenter,
 * and the presenter is released when the model is cleared.
 */
package com.zenrevan.androidclient.video;

import javax.inject.Inject;
import app.events.AppDirectories;

import sharing.FileSharer;
import kotlin.jvm.internal.Intrinsics;
import uris.UriProvider;

import android.app.Application;

import com.zenrevan.androidclient.file.viewer.NkFileViewerViewModel;
import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.audio.model.FsAudioPlayer;
import com.evvitia.viewers.media.video.VideoPlayerPresenter;

public final class NkVideoPlayerViewModel extends NkFileViewerViewModel {
    private final VideoPlayerPresenter presenter;

    @Inject
    public NkVideoPlayerViewModel(Application app, VideoPlayerHolder videoPlayerHolder, UriProvider uriProvider, FsAudioPlayer audioPlayer, AppLogger logger, FileOperations api, FileCacher fileCacher, AppDirectories folders, FileTasksManager fileTasksManager, FileSharer fileSharer) {
        // The parent must be built first, because the presenter created below takes its task
        // runner and four presenters from the parent's getters. The null checks therefore run only
        // after super has already received the arguments.
        super(app, logger, api, fileCacher, folders, fileTasksManager, fileSharer);
        Intrinsics.checkNotNullParameter(app, "app");
        Intrinsics.checkNotNullParameter(videoPlayerHolder, "videoPlayerHolder");
        Intrinsics.checkNotNullParameter(uriProvider, "uriProvider");
        Intrinsics.checkNotNullParameter(audioPlayer, "audioPlayer");
        Intrinsics.checkNotNullParameter(logger, "logger");
        Intrinsics.checkNotNullParameter(api, "api");
        Intrinsics.checkNotNullParameter(fileCacher, "fileCacher");
        Intrinsics.checkNotNullParameter(folders, "folders");
        Intrinsics.checkNotNullParameter(fileTasksManager, "fileTasksManager");
        Intrinsics.checkNotNullParameter(fileSharer, "fileSharer");
        this.presenter = new VideoPlayerPresenter(getTaskRunner(), app, videoPlayerHolder, audioPlayer, uriProvider, getDownloadingPresenter(), getDeletingPresenter(), getSharingPresenter(), getSavingPresenter());
    }

    public final VideoPlayerPresenter getPresenter() {
        return this.presenter;
    }

    @Override
    public final void onDeleting(FsFile file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // The parent closes the screen only when beforeVideoDeleted returns true (nothing left to
        // play); otherwise the presenter has switched to another video.
        if (this.presenter.beforeVideoDeleted(file)) {
            super.onDeleting(file);
        }
    }

    @Override
    protected final void onCleared() {
        // The presenter is created in the constructor and is final, so it is never null here; it
        // is released after the parent's own cleanup.
        super.onCleared();
        this.presenter.release();
    }
}

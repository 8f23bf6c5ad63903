/*
 * Static provider bridge for the audio track repository: passes the application, URI provider,
 * file cacher, file operations, logger, file task manager, partitions manager and app folders to
 * AppModule2.provideAudioTrackRepository, then throws if the result is null. The module method
 * itself checks each of these arguments for null before building the repository.
 */
package app.di;

import android.app.Application;

import app.filetasks.AppFileTasksManager;
import folders.AppFolders;
import uris.UriProvider;

import com.evvitia.filesystems.file.cache.FileCacher;
import com.evvitia.filesystems.operations.FileOperations;
import com.evvitia.filesystems.partitions.PartitionsManager;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.audio.model.AudioTrackRepository;

public abstract class AudioTrackRepositoryFactory implements javax.inject.Provider {
    public static AudioTrackRepository provideAudioTrackRepository(AppModule2 appModule2, Application application, UriProvider uriProvider, FileCacher fileCacher, FileOperations fileOperations, AppLogger appLogger, AppFileTasksManager appFileTasksManager, PartitionsManager partitionsManager, AppFolders appFolders) {
        return (AudioTrackRepository) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideAudioTrackRepository(application, uriProvider, fileCacher, fileOperations, appLogger, appFileTasksManager, partitionsManager, appFolders));
    }
}

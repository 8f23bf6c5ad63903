/*
 * Static provider bridge that returns AppModule.provideOperationTask() as a FileTaskSelection and
 * throws if it is null.
 */
package app.di;

import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection;

public abstract class FileTasksServiceFactory implements javax.inject.Provider {
    public static FileTaskSelection provideFileTasksService(AppModule appModule) {
        return (FileTaskSelection) dagger.internal.Preconditions.checkNotNullFromProvides(appModule.provideOperationTask());
    }
}

package app.di;

import com.evvitia.filesystems.file.operations.tasks.FileTaskSelection;

public abstract class FileTasksServiceFactory implements x4.a_2 {
    /**
     * Delegates to provideOperationTask; the cast must match its result type.
     */
    public static FileTaskSelection provideFileTasksService(AppModule appModule) {
        return (FileTaskSelection) w4.d_2.d(appModule.provideOperationTask());
    }
}

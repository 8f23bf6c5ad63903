/*
 * Static injection helpers that write a logger and an AppFileTasksManager straight into fields of
 * a given service; the class is abstract and keeps no state of its own.
 */
package app.filetasks;

import com.zenrevan.androidclient.file.operations.tasks.NoklFileTasksService;
import com.evvitia.filesystems.util.log.AppLogger;

import dagger.MembersInjector;

public abstract class FileTasksServiceInjector implements MembersInjector
{
    public static void injectLogger(final NoklFileTasksService service, final AppLogger logger) {
        service.logger = logger;
    }

    public static void injectFileTasksManager(final NoklFileTasksService service, final AppFileTasksManager fileTasksManager) {
        service.tasksManager = fileTasksManager;
    }
}

package com.evvitia.filesystems.file.operations.tasks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import api.RemoteApi;
import app.conflict.ConflictResult;
import app.listutil.LogUtils;
import app.nativelog.NativeLogBridge;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.file.operations.FsFile;
import com.evvitia.filesystems.file.operations.conflict.OverwriteConflict;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.filesystems.util.log.AppLogger;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Copy, move and delete tasks run through the app's task manager on files of this device. */
@RunWith(RobolectricTestRunner.class)
public class FileTasksManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final File root = app.getFilesDir();
    private final RemoteApi api = new RemoteApi();
    private final FileTasksManager manager = LocalFileTasks.localTasksManager(app, api,
            new AppLogger(new NativeLogBridge(), new LogUtils(app, "nokl", ".log")));

    private FsUrl url(String path) {
        String rootUrl = "file://" + root.getAbsolutePath();
        return new FsUrl(rootUrl + path, rootUrl, path, "My Device", "local", "files", 0, false);
    }

    private FsFile write(String path, String text) throws Exception {
        File file = new File(root, path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
        return api.getFile(url(path), new OperationProgress());
    }

    private String read(String path) throws Exception {
        return new String(Files.readAllBytes(new File(root, path).toPath()), StandardCharsets.UTF_8);
    }

    private static void awaitFinished(FileTask task) throws InterruptedException {
        for (int i = 0; i < 500 && !task.isFinished(); i++) Thread.sleep(10);
        assertEquals(FileTask.Status.Success, task.getStatus());
    }

    @Test
    public void aCopyOverAnExistingFileWaitsForTheAnswerAndOverwrites() throws Exception {
        List<FsFile> files = Collections.singletonList(write("/src/a.txt", "new"));
        write("/dst/a.txt", "old");
        new File(root, "dst").mkdirs();
        TargetFolderTask task = new TargetFolderTask(FileTask.Type.Copy, url("/dst"), files, null);
        manager.enqueue(task);

        ConflictResult conflict = null;
        for (int i = 0; i < 500 && !((conflict = task.getProgressSource().getCurrentConflict()) instanceof OverwriteConflict); i++) {
            Thread.sleep(10);
        }
        assertEquals(FileTask.Status.Executing, task.getStatus());
        assertEquals("old", read("/dst/a.txt"));
        ((OverwriteConflict) conflict).resolve(OverwriteConflict.Action.Overwrite);

        awaitFinished(task);
        assertEquals("new", read("/dst/a.txt"));
        assertEquals("new", read("/src/a.txt"));
    }

    @Test
    public void aMoveTakesTheFileAwayFromItsFolder() throws Exception {
        List<FsFile> files = Collections.singletonList(write("/src/b.txt", "moved"));
        new File(root, "dst").mkdirs();
        MoveTask task = new MoveTask(url("/dst"), files);
        manager.enqueue(task);

        awaitFinished(task);
        assertEquals("moved", read("/dst/b.txt"));
        assertFalse(new File(root, "src/b.txt").exists());
    }

    @Test
    public void aDeleteRemovesTheFiles() throws Exception {
        List<FsFile> files = java.util.Arrays.asList(write("/d/x.txt", "x"), write("/d/y.txt", "y"));
        DeleteTask task = new DeleteTask(files, FileTask.Type.Delete);
        manager.enqueue(task);

        awaitFinished(task);
        assertFalse(new File(root, "d/x.txt").exists());
        assertFalse(new File(root, "d/y.txt").exists());
        assertTrue(new File(root, "d").exists());
    }

    @Test
    public void aNewFolderIsMadeInTheFolderGiven() throws Exception {
        new File(root, "p").mkdirs();
        CreateFolderTask task = new CreateFolderTask(url("/p"), "new");
        manager.enqueue(task);

        awaitFinished(task);
        assertTrue(new File(root, "p/new").isDirectory());
    }
}

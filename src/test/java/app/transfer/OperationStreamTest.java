/*
 * Tests OperationStream on a real file in the app's files folder. run opens the file through
 * RemoteApi, read copies byte ranges into the caller's buffer, and close releases the library, as
 * api.isReady shows. A second test expects a run on a file that does not exist to throw
 * SibErrorInfo.
 */
package app.transfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import api.RemoteApi;

import com.evvitia.filesystems.connections.FsUrl;
import com.evvitia.filesystems.operations.OperationProgress;
import com.evvitia.lib_util.SibErrorInfo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The provider's stream opens a file through the library, reads it in chunks and closes it. */
@RunWith(RobolectricTestRunner.class)
public class OperationStreamTest {
    private final File root = RuntimeEnvironment.getApplication().getFilesDir();
    private final RemoteApi api = new RemoteApi();

    private FsUrl url(String name) {
        String rootUrl = "file://" + root.getAbsolutePath();
        return new FsUrl(rootUrl + "/" + name, rootUrl, "/" + name, "My Device", "local", "files", 0, false);
    }

    @Test
    public void readsTheFileInChunksAndClosesIt() throws Exception {
        Files.write(new File(root, "a.txt").toPath(), "hello world".getBytes(StandardCharsets.UTF_8));
        OperationStream stream = new OperationStream(api);
        stream.run(url("a.txt"), new OperationProgress());
        // A successful run leaves the library ready, which close must undo.
        assertTrue(api.isReady());

        byte[] buffer = new byte[12];
        // For the 11-byte file, 6-byte reads at offsets 0 and 6 return 6 and then the last 5, and
        // a read at offset 11, the end, returns 0; the first argument is the file offset and the
        // last is the buffer offset.
        assertEquals(6, stream.read(0, 6, buffer, 0));
        assertEquals(5, stream.read(6, 6, buffer, 6));
        assertEquals(0, stream.read(11, 6, buffer, 0));
        stream.close();

        // The two chunks, placed at buffer offsets 0 and 6, join into the whole text, so the
        // 0-byte read wrote nothing.
        assertEquals("hello world", new String(buffer, 0, 11, StandardCharsets.UTF_8));
        assertFalse(api.isReady());
    }

    @Test
    public void aMissingFileFailsTheRun() {
        try {
            new OperationStream(api).run(url("missing.txt"), new OperationProgress());
            fail();
        } catch (Exception e) {
            // fail() throws an AssertionError, which this catch does not take, so a run that
            // returns fails the test; any exception other than SibErrorInfo fails here.
            assertTrue(e instanceof SibErrorInfo);
        }
    }
}

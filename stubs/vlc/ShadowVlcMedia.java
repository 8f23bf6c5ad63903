package vlc;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.videolan.libvlc.Media;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;
import org.videolan.libvlc.interfaces.IMediaList;

import java.io.FileDescriptor;
import java.util.ArrayList;
import java.util.List;

/**
 * Stands in for the native side of libVLC's Media (see ShadowLibVLC): it keeps what the media was made
 * from (a path, a location, a file descriptor or an item of a media list) and the options given, and
 * reads the length from the file where Android's metadata reader can; otherwise the length is unknown
 * (-1), as it is for the library before parsing.
 */
@Implements(value = Media.class, isInAndroidSdk = false)
public class ShadowVlcMedia extends ShadowVLCObject {
    private String mrl;
    private FileDescriptor fd;
    private IMediaList list;
    private int listIndex = -1;
    private final List<String> options = new ArrayList<>();
    private long duration = -2;

    @Implementation
    protected void nativeNewFromPath(ILibVLC libVLC, String path) {
        mrl = "file://" + path;
    }

    @Implementation
    protected void nativeNewFromLocation(ILibVLC libVLC, String location) {
        mrl = location;
    }

    @Implementation
    protected void nativeNewFromFd(ILibVLC libVLC, FileDescriptor fileDescriptor) {
        fd = fileDescriptor;
        mrl = "fd://" + fileDescriptor;
    }

    @Implementation
    protected void nativeNewFromFdWithOffsetLength(ILibVLC libVLC, FileDescriptor fileDescriptor, long offset, long length) {
        nativeNewFromFd(libVLC, fileDescriptor);
    }

    @Implementation
    protected void nativeNewFromMediaList(IMediaList mediaList, int index) {
        list = mediaList;
        listIndex = index;
    }

    @Implementation
    protected void nativeRelease() {
    }

    @Implementation
    protected String nativeGetMrl() {
        return mrl;
    }

    @Implementation
    protected int nativeGetState() {
        return IMedia.State.NothingSpecial;
    }

    @Implementation
    protected String nativeGetMeta(int id) {
        return null;
    }

    @Implementation
    protected long nativeGetDuration() {
        if (duration == -2) {
            duration = readDuration();
        }
        return duration;
    }

    @Implementation
    protected void nativeAddOption(String option) {
        options.add(option);
    }

    @Implementation
    protected boolean nativeParse(int flags) {
        return true;
    }

    @Implementation
    protected boolean nativeParseAsync(int flags, int timeout) {
        return true;
    }

    @Implementation
    protected int nativeGetType() {
        return listIndex >= 0 ? IMedia.Type.Stream : IMedia.Type.File;
    }

    /** The options given so far (":network-caching=...", hardware decoding ...), in order. */
    public List<String> getOptions() {
        return options;
    }

    /** The media list and the index of the item this media was made from, or null. */
    public IMediaList getList() {
        return list;
    }

    public int getListIndex() {
        return listIndex;
    }

    private long readDuration() {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (fd != null) {
                retriever.setDataSource(fd);
            } else if (mrl != null && mrl.startsWith("file://")) {
                retriever.setDataSource(Uri.parse(mrl).getPath());
            } else {
                return -1;
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? -1 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return -1;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing held
            }
        }
    }
}

package vlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.IMedia;

import java.lang.reflect.Method;

/**
 * Stands in for libVLC's native media player (see ShadowLibVLC). It decodes and plays nothing (no sound, no picture),
 * but keeps what a player keeps: the media given, and its position, a clock that runs while playing (on the app's
 * clock) up to the media's length (ShadowVlcMedia reads it from the file; -1 when unknown). It sends the library's
 * events to the player's listener the way the native library does (through VLCObject.dispatchEventFromNative):
 * Opening, Playing and LengthChanged on play, Paused, Stopped, TimeChanged after a seek, and EndReached when the
 * clock reaches the length (playing again starts from the beginning); playing without media is EncounteredError.
 */
@Implements(value = MediaPlayer.class, isInAndroidSdk = false)
public class ShadowVlcMediaPlayer extends ShadowVLCObject {
    @RealObject
    private MediaPlayer realPlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = this::checkEnd;
    private IMedia media;
    private long position;
    private long startedAt = -1;

    @Implementation
    protected synchronized void nativeSetMedia(IMedia newMedia) {
        handler.removeCallbacks(endCheck);
        media = newMedia;
        position = 0;
        startedAt = -1;
    }

    @Implementation
    protected void nativePlay() {
        synchronized (this) {
            if (media != null) {
                if (startedAt >= 0) {
                    return;
                }
                long length = length();
                if (length > 0 && position >= length) {
                    position = 0;
                }
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            }
        }
        if (media == null) {
            dispatch(MediaPlayer.Event.EncounteredError, 0);
            return;
        }
        dispatch(MediaPlayer.Event.Opening, 0);
        dispatch(MediaPlayer.Event.Playing, 0);
        long length = length();
        if (length > 0) {
            dispatch(MediaPlayer.Event.LengthChanged, length);
        }
    }

    @Implementation
    protected void pause() {
        synchronized (this) {
            if (startedAt < 0) {
                return;
            }
            position = getTime();
            startedAt = -1;
            handler.removeCallbacks(endCheck);
        }
        dispatch(MediaPlayer.Event.Paused, 0);
    }

    @Implementation
    protected void nativeStop() {
        synchronized (this) {
            handler.removeCallbacks(endCheck);
            position = 0;
            startedAt = -1;
            if (media == null) {
                return;
            }
        }
        dispatch(MediaPlayer.Event.Stopped, 0);
    }

    @Implementation
    protected synchronized long getTime() {
        long time = startedAt < 0 ? position : position + SystemClock.uptimeMillis() - startedAt;
        long length = length();
        return length > 0 ? Math.min(time, length) : time;
    }

    @Implementation
    protected long nativeSetTime(long time, boolean fast) {
        synchronized (this) {
            if (media == null) {
                return -1;
            }
            long length = length();
            position = Math.max(0, length > 0 ? Math.min(time, length) : time);
            if (startedAt >= 0) {
                startedAt = SystemClock.uptimeMillis();
                scheduleEnd();
            }
        }
        dispatch(MediaPlayer.Event.TimeChanged, position);
        return position;
    }

    @Implementation
    protected void nativeRelease() {
        handler.removeCallbacks(endCheck);
        startedAt = -1;
        media = null;
    }

    private long length() {
        IMedia current = media;
        return current == null ? -1 : current.getDuration();
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        long length = length();
        if (startedAt >= 0 && length > 0) {
            handler.postDelayed(endCheck, Math.max(0, length - position));
        }
    }

    private void checkEnd() {
        synchronized (this) {
            long length = length();
            if (startedAt < 0 || length <= 0 || getTime() < length) {
                scheduleEnd();
                return;
            }
            position = length;
            startedAt = -1;
        }
        dispatch(MediaPlayer.Event.EndReached, 0);
    }

    private void dispatch(int type, long arg) {
        try {
            Method dispatch = realPlayer.getClass().getSuperclass().getDeclaredMethod("dispatchEventFromNative",
                    int.class, long.class, long.class, float.class, String.class);
            dispatch.setAccessible(true);
            dispatch.invoke(realPlayer, type, arg, 0L, 0f, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}

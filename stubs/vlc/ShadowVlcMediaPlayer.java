package vlc;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.videolan.libvlc.AWindow;
import org.videolan.libvlc.MediaPlayer;
import org.videolan.libvlc.interfaces.ILibVLC;
import org.videolan.libvlc.interfaces.IMedia;

import java.lang.reflect.Method;

/**
 * Stands in for libVLC's native media player (see ShadowLibVLC). It decodes and plays nothing (no sound,
 * no picture), but keeps the state a player has: the media given, opening/playing/paused/stopped/ended,
 * the position (a clock that runs while playing, on the app's clock) and the length that the media's
 * stand-in reads from the file (unknown: -1). It sends the library's events to the player's listener
 * the way the native library does (through VLCObject.dispatchEventFromNative): Opening, Playing,
 * LengthChanged, Paused, Stopped, TimeChanged after a seek, and EndReached when the clock reaches the
 * length; playing without media is EncounteredError.
 */
@Implements(value = MediaPlayer.class, isInAndroidSdk = false)
public class ShadowVlcMediaPlayer extends ShadowVLCObject {
    @RealObject
    private MediaPlayer realPlayer;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable endCheck = this::checkEnd;
    private IMedia media;
    private int state = IMedia.State.NothingSpecial;
    private long position;
    private long startedAt = -1;
    private float rate = 1f;
    private int volume = 100;

    @Implementation
    protected void nativeNewFromLibVlc(ILibVLC libVLC, AWindow window) {
    }

    @Implementation
    protected void nativeNewFromMedia(IMedia media, AWindow window) {
        this.media = media;
    }

    @Implementation
    protected synchronized void nativeSetMedia(IMedia newMedia) {
        handler.removeCallbacks(endCheck);
        media = newMedia;
        position = 0;
        startedAt = -1;
        state = IMedia.State.NothingSpecial;
    }

    @Implementation
    protected void nativePlay() {
        synchronized (this) {
            if (media == null) {
                state = IMedia.State.Error;
            } else if (startedAt < 0) {
                if (state == IMedia.State.Ended || state == IMedia.State.Stopped) {
                    position = 0;
                }
                startedAt = SystemClock.uptimeMillis();
                state = IMedia.State.Playing;
                scheduleEnd();
            } else {
                return;
            }
        }
        if (media == null) {
            dispatch(MediaPlayer.Event.EncounteredError, 0);
            return;
        }
        dispatch(MediaPlayer.Event.Opening, 0);
        dispatch(MediaPlayer.Event.Playing, 0);
        long length = getLength();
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
            state = IMedia.State.Paused;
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
            state = IMedia.State.Stopped;
        }
        dispatch(MediaPlayer.Event.Stopped, 0);
    }

    @Implementation
    protected synchronized long getTime() {
        long time = startedAt < 0 ? position : position + (long) ((SystemClock.uptimeMillis() - startedAt) * rate);
        long length = getLength();
        return length > 0 ? Math.min(time, length) : time;
    }

    @Implementation
    protected long getLength() {
        IMedia current = media;
        return current == null ? -1 : current.getDuration();
    }

    @Implementation
    protected float getPosition() {
        long length = getLength();
        return length > 0 ? getTime() / (float) length : 0f;
    }

    @Implementation
    protected long nativeSetTime(long time, boolean fast) {
        synchronized (this) {
            if (media == null) {
                return -1;
            }
            long length = getLength();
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
    protected void nativeSetPosition(float pos, boolean fast) {
        long length = getLength();
        if (length > 0) {
            nativeSetTime((long) (pos * length), fast);
        }
    }

    @Implementation
    protected synchronized boolean isPlaying() {
        return startedAt >= 0;
    }

    @Implementation
    protected boolean isSeekable() {
        return media != null;
    }

    @Implementation
    protected synchronized int getPlayerState() {
        return state;
    }

    @Implementation
    protected void setRate(float newRate) {
        synchronized (this) {
            position = getTime();
            if (startedAt >= 0) {
                startedAt = SystemClock.uptimeMillis();
            }
            rate = newRate;
            scheduleEnd();
        }
    }

    @Implementation
    protected float getRate() {
        return rate;
    }

    @Implementation
    protected int getVolume() {
        return volume;
    }

    @Implementation
    protected int setVolume(int newVolume) {
        volume = newVolume;
        return 0;
    }

    @Implementation
    protected void nativeRelease() {
        handler.removeCallbacks(endCheck);
        startedAt = -1;
        media = null;
    }

    @Implementation
    protected boolean nativeSetAudioOutput(String aout) {
        return true;
    }

    @Implementation
    protected boolean nativeSetAudioOutputDevice(String id) {
        return true;
    }

    /** The media last given to the player, or null. */
    public IMedia getMedia() {
        return media;
    }

    private void scheduleEnd() {
        handler.removeCallbacks(endCheck);
        long length = getLength();
        if (startedAt >= 0 && length > 0) {
            handler.postDelayed(endCheck, Math.max(0, (long) ((length - position) / rate)));
        }
    }

    private void checkEnd() {
        synchronized (this) {
            long length = getLength();
            if (startedAt < 0 || length <= 0 || getTime() < length) {
                scheduleEnd();
                return;
            }
            position = length;
            startedAt = -1;
            state = IMedia.State.Ended;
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

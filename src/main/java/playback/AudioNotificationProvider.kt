package playback

import android.app.Notification
import app.audio.track.AudioTrack
import com.evvitia.viewers.media.Playback

/** Builds the audio player service's notification for the current track and playback state. */
interface AudioNotificationProvider {
    /** A null track (nothing loaded yet) gives the plain notification. */
    fun createNotification(track: AudioTrack?, playbackState: Playback.State): Notification
}

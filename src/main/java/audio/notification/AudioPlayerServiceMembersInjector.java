/*
 * Dagger member-injection helpers for the player service. They write the notification factory, the
 * audio player and the logger straight into its fields. Note that the factory is stored in the
 * field named audioNotificationView, and each method does nothing but assign.
 */
package audio.notification;

import com.zenrevan.androidclient.audio.notification.NkAudioPlayerService;
import com.evvitia.filesystems.util.log.AppLogger;
import com.evvitia.viewers.media.audio.model.FsAudioPlayer;

import dagger.MembersInjector;

public abstract class AudioPlayerServiceMembersInjector implements MembersInjector {
   public static void injectNotificationFactory(NkAudioPlayerService instance,
                                                AudioNotificationFactory notificationFactory) {
      instance.audioNotificationView = notificationFactory;
   }

   public static void injectPlayer(NkAudioPlayerService instance, FsAudioPlayer player) {
      instance.audioPlayer = player;
   }

   public static void injectLogger(NkAudioPlayerService instance, AppLogger logger) {
      instance.logger = logger;
   }
}

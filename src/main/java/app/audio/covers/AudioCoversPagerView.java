/*
 * Shows track covers in a ViewPager2 and keeps the visible page and the playback controller's
 * current track in step, in both directions. When the user drags to a new page, the page callback
 * asks the controller for the next or previous track. When the controller reports a track through
 * onTrackChanged, the pager scrolls to that track's position. Both paths share currentPosition,
 * which the callback compares against to pick a direction. The first scroll after construction
 * jumps without animation, and later ones animate.
 */
package app.audio.covers;

import app.list.AppListAdapter;
import app.refcache.ViewPagerHelper;
import app.audio.track.AudioTrack;
import playback.PlaybackController;

import androidx.viewpager2.widget.ViewPager2;

import com.evvitia.viewers.media.Playback;
import com.evvitia.viewers.media.PlaybackControls;
import com.evvitia.viewers.media.audio.screen.AudioPlayerView;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class AudioCoversPagerView implements AudioPlayerView {
    private final ViewPager2 audioCoversPager;
    private final AppListAdapter audioCoversAdapter;
    private final PlaybackControls mediaPlayerView;
    private final PlaybackController mediaPlayerController;
    /**
     * Stays true until the first posted scroll has run, so that scroll jumps straight to the page
     * and every later one animates.
     */
    private boolean initialScrollPending;
    /**
     * Page index of the track last reported by onTrackChanged; the page callback reads it to
     * decide between next and previous.
     */
    private int currentPosition;
    private final ViewPager2.OnPageChangeCallback pageChangeListener;

    public AudioCoversPagerView(ViewPager2 viewPager2, AppListAdapter appListAdapter, PlaybackControls mediaPlayerView, PlaybackController mediaPlayerController) {
        this.audioCoversPager = viewPager2;
        this.audioCoversAdapter = appListAdapter;
        this.mediaPlayerView = mediaPlayerView;
        this.mediaPlayerController = mediaPlayerController;
        this.initialScrollPending = true;

        this.pageChangeListener = new ViewPager2.OnPageChangeCallback() {
            // Set only when a drag starts, so page selections caused by setCurrentItem in
            // onTrackChanged leave this false and are not sent back to the controller.
            private boolean userDragging;

            @Override
            public void onPageScrollStateChanged(int state) {
                if (state == ViewPager2.SCROLL_STATE_DRAGGING) {
                    userDragging = true;
                }
            }

            @Override
            public void onPageSelected(int position) {
                // Example: currentPosition is 3 and the user drags to page 4, so selectNextTrack
                // is called; a programmatic scroll to 4 returns here instead.
                if (!userDragging) return;
                userDragging = false;

                // Only the direction counts: a fling from 3 to 5 still asks for one next track,
                // and landing on the same page asks for nothing.
                if (position > currentPosition) {
                    mediaPlayerController.selectNextTrack();
                } else if (position < currentPosition) {
                    mediaPlayerController.selectPreviousTrack();
                }
            }
        };

        viewPager2.setPageTransformer((view, position) -> {
            // Страницы не трансформируются
        });

        ViewPagerHelper.INSTANCE.configure(viewPager2);
        viewPager2.bringToFront();
        viewPager2.registerOnPageChangeCallback(pageChangeListener);
        viewPager2.setAdapter(audioCoversAdapter);
        viewPager2.setFocusable(false);

        mediaPlayerView.getSeekBar().setOnSeekBarChangeListener(mediaPlayerView.getSeekBarListener());
    }

    @Override
    public void setVisibility(boolean visible, Function0 onAnimationFinished) {
        if (visible) {
            this.audioCoversPager.bringToFront();
        }
    }

    public void onTrackChanged(AudioTrack currentTrack) {
        // Negative positions are ignored, leaving both the pager and currentPosition unchanged.
        if (currentTrack.getPosition() < 0) return;

        // The track's position in the list is the page index.
        this.currentPosition = currentTrack.getPosition();

        // The runnable reads currentPosition when it runs, not when it is posted, so if two track
        // changes arrive first, both runnables scroll to the later one.
        audioCoversPager.post(() -> {
            this.audioCoversPager.setCurrentItem(this.currentPosition, !initialScrollPending);
            initialScrollPending = false;

            int itemCount = audioCoversAdapter.getItemCount();
            // Previous and next stay enabled only while the adapter holds two or more items; with
            // zero or one, both are disabled.
            mediaPlayerView.setPrevEnabled(itemCount > 1);
            mediaPlayerView.setNextEnabled(itemCount > 1);
        });
    }

    public void bindPlayback(Playback playback) {
        mediaPlayerView.updateView(playback);
    }

    public void submitTrackList(List trackList) {
        // Goes through the Kotlin default-argument bridge; mask 2 makes the second parameter take
        // its declared default, so the null passed for it is not used.
        AppListAdapter.submitList$default(audioCoversAdapter, trackList, null, 2, null);
    }
}

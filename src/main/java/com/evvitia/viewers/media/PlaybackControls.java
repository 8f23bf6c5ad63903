/*
 * Binds previous, next, play and pause buttons, a seek bar, a progress bar and two time labels to
 * a PlaybackController. Button clicks call the controller. updateView takes Playback snapshots and
 * refreshes the seek bar, the times, which of play or pause is shown, and the progress bar. The
 * seek listener is not attached here; getSeekBarListener exposes it. It sends user seeks to the
 * controller and suspends updateView's seek-bar writes while the thumb is dragged. The last
 * snapshot and last state are kept, so a repeated state skips the button and progress-bar work.
 */
package com.evvitia.viewers.media;

import app.events.ThemeColors;

import kotlin.jvm.internal.Intrinsics;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.evvitia.filesystems.util.ui.UiExtensionsKt;

import playback.PlaybackController;

public final class PlaybackControls {
    private final PlaybackController controller;
    private final ProgressBar progressBar;
    private final SeekBar seekBar;
    private final ImageButton nextButton;
    private final ImageButton prevButton;
    private final ImageButton playButton;
    private final ImageButton pauseButton;
    private final TextView totalTimeView;
    private final TextView currentTimeView;
    /**
     * State from the last updateView. It starts null, so the first snapshot always runs the state
     * switch.
     */
    private Playback.State lastState;
    /**
     * Last snapshot stored by updateView or by the seek listener, and null until the first one
     * arrives.
     */
    private Playback playback;
    /**
     * False while the user drags the seek thumb. updateView then leaves the seek bar and the
     * stored snapshot untouched, so incoming positions don't move the thumb under the finger.
     */
    private boolean updatesEnabled;
    /**
     * Assigned at the end of the constructor. scheduleHideProgress posts this same instance and
     * showProgressBar removes it, so the removal matches the pending post.
     */
    private Runnable hideRunnable;
    private final SeekBar.OnSeekBarChangeListener seekListener;

    /**
     * Exactly one of play and pause is visible: pause when isPlaying is true, play otherwise.
     */
    private void updateButtons(boolean isPlaying) {
        UiExtensionsKt.setVisibleOrGone(playButton, !isPlaying);
        UiExtensionsKt.setVisibleOrGone(pauseButton, isPlaying);
    }

    /**
     * Runs hideRunnable after 1000 ms unless showProgressBar removes it first.
     */
    private void scheduleHideProgress() {
        progressBar.postDelayed(hideRunnable, 1000L);
    }

    /**
     * Called from hideRunnable and makes the progress bar visible through setVisible.
     */
    private static void hideProgressBar(PlaybackControls this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        UiExtensionsKt.setVisible(this$0.progressBar);
    }

    public PlaybackControls(ImageButton prevButton, ImageButton nextButton, ImageButton playButton, ImageButton pauseButton, TextView mediaTotalTime, TextView mediaCurrentTime, ProgressBar mediaProgressBar, SeekBar mediaSeekBar, PlaybackController mediaPlayerController) {
        Intrinsics.checkNotNullParameter(prevButton, "prevButton");
        Intrinsics.checkNotNullParameter(nextButton, "nextButton");
        Intrinsics.checkNotNullParameter(playButton, "playButton");
        Intrinsics.checkNotNullParameter(pauseButton, "pauseButton");
        Intrinsics.checkNotNullParameter(mediaTotalTime, "mediaTotalTime");
        Intrinsics.checkNotNullParameter(mediaCurrentTime, "mediaCurrentTime");
        Intrinsics.checkNotNullParameter(mediaProgressBar, "mediaProgressBar");
        Intrinsics.checkNotNullParameter(mediaSeekBar, "mediaSeekBar");
        Intrinsics.checkNotNullParameter(mediaPlayerController, "mediaPlayerController");
        this.prevButton = prevButton;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.pauseButton = pauseButton;
        this.totalTimeView = mediaTotalTime;
        this.currentTimeView = mediaCurrentTime;
        this.progressBar = mediaProgressBar;
        this.seekBar = mediaSeekBar;
        this.controller = mediaPlayerController;
        this.updatesEnabled = true;
        this.seekListener = new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                Playback current;
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                if (fromUser) {
                    PlaybackControls.this.controller.seekTo(progress);
                    current = PlaybackControls.this.playback;
                    if (current != null) {
                        // The seek always goes to the controller. The snapshot and view are only
                        // changed in PLAYING or PAUSED, not while PREPARING or after ERROR.
                        Playback playback = current.getState() == Playback.State.PLAYING || current.getState() == Playback.State.PAUSED ? current : null;
                        if (playback != null) {
                            // Mask 5 keeps state and duration and replaces position with progress.
                            // For example, PLAYING at 1000 of 60000 dragged to 30000 becomes
                            // PLAYING at 30000 of 60000.
                            Playback updated = Playback.copy$default(current, null, progress, 0L, 5, null);
                            PlaybackControls.this.playback = updated;
                            // During a drag, updatesEnabled is false, so this call only refreshes
                            // the time labels.
                            PlaybackControls.this.updateView(updated);
                        }
                    }
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                // Keeps updateView off the seek bar until onStopTrackingTouch sets this back.
                PlaybackControls.this.updatesEnabled = false;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Intrinsics.checkNotNullParameter(seekBar, "seekBar");
                PlaybackControls.this.updatesEnabled = true;
            }
        };

        prevButton.setOnClickListener(view -> onPrevClick(PlaybackControls.this, view));
        nextButton.setOnClickListener(view -> onNextClick(PlaybackControls.this, view));
        pauseButton.setOnClickListener(view -> onPauseClick(PlaybackControls.this, view));
        playButton.setOnClickListener(view -> onPlayClick(PlaybackControls.this, view));
        // Starts with pause shown and play hidden, and with both track buttons disabled until
        // setNextEnabled or setPrevEnabled enable them.
        pauseButton.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.GONE);
        setNextEnabled(false);
        setPrevEnabled(false);
        // The focus request is posted, so it runs on a later turn of the UI thread.
        requestSeekFocus();
        this.hideRunnable = () -> hideProgressBar(PlaybackControls.this);
    }

    private void showProgressBar() {
        // Removing the pending hideRunnable first means a delay scheduled in PREPARING can no
        // longer change the bar after this point.
        progressBar.removeCallbacks(hideRunnable);
        UiExtensionsKt.setInvisible(progressBar);
    }

    private void setButtonEnabled(ImageButton button, boolean enabled) {
        // Disabled buttons are drawn at 32% opacity.
        float alpha = enabled ? 1.0f : 0.32f;
        button.setEnabled(enabled);
        button.setAlpha(alpha);
    }

    public final void setColors(int buttonColor, int timeTextColor) {
        this.prevButton.setColorFilter(buttonColor);
        this.playButton.setColorFilter(buttonColor);
        this.pauseButton.setColorFilter(buttonColor);
        this.nextButton.setColorFilter(buttonColor);
        this.totalTimeView.setTextColor(timeTextColor);
        this.currentTimeView.setTextColor(timeTextColor);
    }

    public final void setNextEnabled(boolean enabled) {
        setButtonEnabled(this.nextButton, enabled);
    }

    public final void setPrevEnabled(boolean enabled) {
        setButtonEnabled(this.prevButton, enabled);
    }

    public final void updateView(Playback playback) {
        Intrinsics.checkNotNullParameter(playback, "playback");
        if (this.updatesEnabled) {
            this.playback = playback;
            // Narrowed to int because SeekBar takes int max and progress.
            this.seekBar.setMax((int) playback.getDuration());
            this.seekBar.setProgress((int) playback.getPosition());
        }
        // The labels refresh on every call, drag or not. A duration of 0 or less leaves the total
        // label empty.
        this.currentTimeView.setText(ThemeColors.INSTANCE.formatTime(playback.getPosition()));
        this.totalTimeView.setText(playback.getDuration() > 0 ? ThemeColors.INSTANCE.formatTime(playback.getDuration()) : "");
        // The buttons and progress bar change only when the state differs from the previous call.
        // For example, PLAYING followed by PLAYING returns here.
        if (this.lastState == playback.getState()) {
            return;
        }
        this.lastState = playback.getState();
        switch (playback.getState()) {
            // PREPARING shows pause and schedules hideRunnable after one second. Any other state
            // arriving within that second removes it through showProgressBar.
            case PREPARING:
                updateButtons(true);
                scheduleHideProgress();
                return;
            case ERROR:
                updateButtons(false);
                showProgressBar();
                return;
            case PAUSED:
                updateButtons(false);
                showProgressBar();
                return;
            case PLAYING:
                updateButtons(true);
                showProgressBar();
                return;
            default:
                return;
        }
    }

    public final void requestSeekFocus() {
        this.seekBar.post(() -> focusSeekBar(this));
    }

    public final SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        return this.seekListener;
    }

    public final SeekBar getSeekBar() {
        return this.seekBar;
    }

    private static void onPauseClick(PlaybackControls this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.controller.pausePlayback();
        // Posting defers the focus request to a later turn of the UI thread.
        this$0.playButton.post(() -> focusPlayButton(this$0));
    }

    private static void onPlayClick(PlaybackControls this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.controller.resumePlayback();
        this$0.pauseButton.post(() -> focusPauseButton(this$0));
    }

    private static void onPrevClick(PlaybackControls this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Disabled without the alpha change of setButtonEnabled. It stays disabled, and ignores
        // repeated taps, until setPrevEnabled is called again.
        this$0.prevButton.setEnabled(false);
        this$0.controller.selectPreviousTrack();
    }

    private static void onNextClick(PlaybackControls this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Same as previous: the button stays disabled until setNextEnabled re-enables it.
        this$0.nextButton.setEnabled(false);
        this$0.controller.selectNextTrack();
    }

    private static void focusSeekBar(PlaybackControls this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.seekBar.requestFocus();
    }

    private static void focusPlayButton(PlaybackControls this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.playButton.requestFocus();
    }

    private static void focusPauseButton(PlaybackControls this$0) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.pauseButton.requestFocus();
    }
}

/*
 * Builds an audio player screen around the one FsAudioPlayer taken from the view model, then
 * routes that player's LiveData streams into the toolbar, the cover pager and the playlist panel.
 * Property initializers run in declaration order, so colors, controls and adapters exist before
 * the views that take them. The shared flag playlistOpen decides which of the pager and the
 * playlist is visible and which one gets track updates first. Every observer is bound to the
 * activity's lifecycle.
 */
package com.zenrevan.androidclient.audio

import android.view.MenuItem
import app.audio.covers.AudioCoversPagerView
import app.audio.covers.AudioPlaylistView
import app.events.ThemeColors
import app.resources3.AttrIds
import app.resources3.DrawableIds
import app.resources3.MenuIds
import app.resources3.ViewIds
import app.ui.binding.AudioPlayerBinding
import app.ui.binding.PlayerPanelBinding
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.Observer
import com.evvitia.filesystems.util.ui.MenuBarView
import com.evvitia.filesystems.util.ui.setOnMenuItemClick
import com.evvitia.viewers.media.PlaybackControls
import com.evvitia.viewers.media.audio.model.FsAudioPlayer
import covers.AudioCoversAdapter
import playlist.ui.PlaylistAdapter

class NkAudioScreenView(
    private val activity: NkAudioPlayerActivity,
    private val viewBinding: AudioPlayerBinding,
    private val viewModel: NkAudioPlayerViewModel
) : MenuBarView(MenuIds.audio, viewBinding.toolbar) {

    /**
     * The getter reads the view model on each access, but the initializers below pass the player
     * they see at construction to their objects.
     */
    private val player: FsAudioPlayer get() = viewModel.player

    private val onPrimaryColor = ThemeColors.resolveColor(AttrIds.newOnPrimary, activity)
    private val secondaryColor = ThemeColors.resolveColor(AttrIds.newSecondary, activity)

    /**
     * Starts false to match the hidden playlist set in setupViews. The menu item flips it, and a
     * refresh signal forces it to true.
     */
    private var playlistOpen = false

    private val playerBinding: PlayerPanelBinding = viewBinding.ilAudioPlayer

    /**
     * Holds the panel's buttons, timers, progress bar and seek bar. It is passed into the pager
     * controller below, so it must be declared before it.
     */
    private val playerControls = PlaybackControls(
        playerBinding.audioPlayerControlPanel.prevButton,
        playerBinding.audioPlayerControlPanel.nextButton,
        playerBinding.audioPlayerControlPanel.playButton,
        playerBinding.audioPlayerControlPanel.pauseButton,
        playerBinding.mediaTimers.mediaTotalTime,
        playerBinding.mediaTimers.mediaCurrentTime,
        playerBinding.audioPlayerControlPanel.mediaProgress,
        playerBinding.mediaSeekBar,
        player
    )

    private val coverAdapter = AudioCoversAdapter(activity)

    private val pagerController = AudioCoversPagerView(
        playerBinding.pagerAudioCovers,
        coverAdapter,
        playerControls,
        player
    )

    /**
     * Gets the two resolved theme colors and two player method references as callbacks.
     */
    private val playlistAdapter = PlaylistAdapter(
        onPrimaryColor,
        secondaryColor,
        player::selectTrack,
        player::onTrackSelected
    )

    private val playlistView = AudioPlaylistView(
        playListWrapper = playerBinding.playListWrapper,
        playlist = playerBinding.audioPlayListView,
        adapter = playlistAdapter,
        ivDownloadAll = playerBinding.ivDownloadAll,
        cvDownloadAll = playerBinding.cvDownloadAll,
        pbDownloadAll = playerBinding.progressBar,
        defaultColor = onPrimaryColor,
        cachedColor = secondaryColor,
        player = player
    )

    private val lifecycleOwner: LifecycleOwner = activity

    private val miPlaylist: MenuItem by lazyMenuItem(ViewIds.playlist_show_hide)

    /**
     * Runs after every property initializer above, so the bindings, views and toolbar all exist
     * when the setup starts.
     */
    init {
        setupViews()
        observeChanges()
    }

    private fun setupViews() {
        initToolbar()
        playlistView.setVisibility(false)
    }

    private fun initToolbar() {
        viewBinding.toolbar.apply {
            setNavigationIcon(DrawableIds.ic_arrow_back)
            setNavigationOnClickListener {
                activity.onBackPressed()
            }
            // Passes miPlaylist itself, so the icon swap in updatePlaylistView lands on the same
            // toolbar item that was tapped.
            miPlaylist.setOnMenuItemClick {
                togglePlaylist(miPlaylist)
            }
        }
    }

    private fun observeChanges() {
        player.playbackStateLive.observe(lifecycleOwner, Observer { state ->
            pagerController.bindPlayback(state)
        })

        // The view that is currently shown gets updated first.
        player.trackListLive.observe(lifecycleOwner, Observer { trackList ->
            if (playlistOpen) {
                playlistView.setTrackList(trackList)
                pagerController.submitTrackList(trackList)
            } else {
                pagerController.submitTrackList(trackList)
                playlistView.setTrackList(trackList)
            }
        })

        // Uses the same visible-first order as the track list observer.
        player.currentTrackLive.observe(lifecycleOwner, Observer { currentTrack ->
            if (playlistOpen) {
                playlistView.selectTrack(currentTrack)
                pagerController.onTrackChanged(currentTrack)
            } else {
                pagerController.onTrackChanged(currentTrack)
                playlistView.selectTrack(currentTrack)
            }

            // The title and subtitle follow the current track whether or not the playlist is open.
            viewBinding.toolbar.title = currentTrack.songName
            viewBinding.toolbar.subtitle = currentTrack.artistName

        })

        player.cacheStateLive.observe(lifecycleOwner, Observer { cacheState ->
            playlistView.updateCacheState(cacheState)
        })

        player.dialogRequestsLive.observe(lifecycleOwner, Observer { action ->
            activity.handleEvent(action)
        })

        // The emitted value is ignored. Each signal opens the playlist rather than toggling it, so
        // a signal that arrives while it is already open leaves it open.
        player.refreshSignalsLive.observe(lifecycleOwner, Observer {
            playlistOpen = true
            updatePlaylistView(miPlaylist)
        })
    }

    /**
     * Two taps bring the panel back to closed.
     */
    private fun togglePlaylist(item: MenuItem) {
        playlistOpen = !playlistOpen
        updatePlaylistView(item)
    }

    private fun updatePlaylistView(item: MenuItem) {
        val icon = if (playlistOpen) DrawableIds.ic_playlist_opened else DrawableIds.ic_playlist_closed
        // The pager is always set to the opposite of the playlist through the block passed here,
        // so only one of the two is shown.
        playlistView.setVisibility(playlistOpen) {
            pagerController.setVisibility(!playlistOpen)
        }
        item.setIcon(icon)
    }

    /**
     * Returns the player's handleMediaKey result for the given index unchanged.
     */
    fun canDownloadTrack(index: Int): Boolean = player.handleMediaKey(index)

}

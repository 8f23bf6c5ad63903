package preferences

/** The audio player's playback settings. */
interface PlaybackPreferences {
    /**
     * Whether a track that can't be played yet (not cached under a restricted root) may still be
     * selected, and is then cached for playing.
     */
    fun allowsUnplayableTracks(): Boolean
}

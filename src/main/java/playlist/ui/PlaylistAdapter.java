/*
 * Shows playlist tracks in a RecyclerView. It inflates one item layout per row and binds each
 * AudioTrack along with whether its position is the adapter's selected one; that row is styled as
 * now playing. A tap on the row passes the bound track to onTrackClicked, and a tap on the
 * download card passes it to onCacheTrackClicked. Each row's cache icon is tinted highlightColor
 * when the track is cached and defaultColor otherwise.
 */
package playlist.ui;

import kotlin.jvm.functions.Function1;

import app.audio.covers.TrackListAdapter;
import app.audio.track.AudioTrack;
import app.resources3.DrawableIds;
import app.resources3.LayoutIds;
import kotlin.jvm.internal.Intrinsics;
import app.ui.binding.SongItemBinding;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.evvitia.filesystems.util.ui.UiExtensionsKt;

public final class PlaylistAdapter extends TrackListAdapter {
    /**
     * Both colors are used only as color filters on the cache icon.
     */
    private final int defaultColor;
    private final int highlightColor;
    /**
     * Both callbacks receive the row's AudioTrack, which is null if the row is tapped before it is
     * first bound.
     */
    private final Function1 onTrackClicked;
    private final Function1 onCacheTrackClicked;

    public PlaylistAdapter(
            int defaultColor,
            int highlightColor,
            Function1 onTrackClicked,
            Function1 onCacheTrackClicked
    ) {
        super();
        Intrinsics.checkNotNullParameter(onTrackClicked, "onTrackClicked");
        Intrinsics.checkNotNullParameter(onCacheTrackClicked, "onCacheTrackClicked");
        this.defaultColor = defaultColor;
        this.highlightColor = highlightColor;
        this.onTrackClicked = onTrackClicked;
        this.onCacheTrackClicked = onCacheTrackClicked;
    }

    public void onBindItem(PlaylistViewHolder viewHolder, int position) {
        Intrinsics.checkNotNullParameter(viewHolder, "holder");
        AudioTrack item = (AudioTrack) getItem(position);
        // A row whose item is null is left unbound and keeps whatever it showed before.
        if (item != null) {
            viewHolder.bind2(item, position == getSelectedPosition());
        }
    }

    @Override
    public PlaylistViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        // attachToRoot is false because RecyclerView attaches item views itself.
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(LayoutIds.v_playlist_item, viewGroup, false);
        Intrinsics.checkNotNullExpressionValue(view, "view");
        return new PlaylistViewHolder(view, this.onTrackClicked);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because the only holders this adapter creates come from
        // onCreateViewHolder above.
        onBindItem((PlaylistViewHolder) viewHolder, position);
    }

    /**
     * An inner class, so each row can read the adapter's cache callback and its two colors.
     */
    public final class PlaylistViewHolder extends RecyclerView.ViewHolder {
        private final SongItemBinding viewBinding;
        private final ImageView coverView;
        private final TextView titleView;
        private final TextView artistView;
        private final CircularProgressIndicator progressBar;
        private final ImageView scheduledIcon;
        private final ImageView cacheIcon;
        private final Function1 onTrackClicked;
        /**
         * Updated on every bind. The click listeners read it when the click happens, so a recycled
         * row reports the track it currently shows.
         */
        private AudioTrack track;


        private static final void onPlayClick(PlaylistAdapter this$0, PlaylistViewHolder this$1, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            Intrinsics.checkNotNullParameter(this$1, "this$1");
            // Reads the cache callback through the outer adapter, unlike the row-click callback,
            // which the holder keeps itself.
            getCacheClickListener(this$0).invoke(this$1.track);
        }

        private static final void onItemClick(PlaylistViewHolder this$0, View view) {
            Intrinsics.checkNotNullParameter(this$0, "this$0");
            this$0.onTrackClicked.invoke(this$0.track);
        }

        public PlaylistViewHolder(View view, Function1 onTrackClicked) {
            super(view);
            Intrinsics.checkNotNullParameter(view, "view");
            Intrinsics.checkNotNullParameter(onTrackClicked, "onTrackClicked");
            this.onTrackClicked = onTrackClicked;
            SongItemBinding binding = SongItemBinding.bind(view);
            Intrinsics.checkNotNullExpressionValue(binding, "bind(view)");
            this.viewBinding = binding;
            ImageView imageView = binding.imageCover;
            Intrinsics.checkNotNullExpressionValue(imageView, "viewBinding.imageCover");
            this.coverView = imageView;
            TextView textView = binding.songName;
            Intrinsics.checkNotNullExpressionValue(textView, "viewBinding.songName");
            this.titleView = textView;
            TextView textView2 = binding.artistName;
            Intrinsics.checkNotNullExpressionValue(textView2, "viewBinding.artistName");
            this.artistView = textView2;
            CircularProgressIndicator circularProgressIndicator = binding.progressBar;
            Intrinsics.checkNotNullExpressionValue(circularProgressIndicator, "viewBinding.progressBar");
            this.progressBar = circularProgressIndicator;
            ImageView imageView2 = binding.ivScheduled;
            Intrinsics.checkNotNullExpressionValue(imageView2, "viewBinding.ivScheduled");
            this.scheduledIcon = imageView2;
            ImageView imageView3 = binding.ivCache;
            Intrinsics.checkNotNullExpressionValue(imageView3, "viewBinding.ivCache");
            this.cacheIcon = imageView3;
            // Listeners are set once per holder rather than on each bind, because they look up the
            // current track only when a click arrives.
            view.setOnClickListener(clicked -> onItemClick(this, clicked));
            this.viewBinding.downloadCard.setOnClickListener(clicked -> onPlayClick(PlaylistAdapter.this, this, clicked));
        }

        private static final Function1 getCacheClickListener(PlaylistAdapter playlistAdapter) {
            return playlistAdapter.onCacheTrackClicked;
        }

        /**
         * For the playing row, style 1 is added to the current typefaces and the cover is replaced
         * by the now-playing icon and background, centered without scaling. Other rows get the
         * default typeface with style 0 and fit-center scaling. The non-playing branch does not
         * restore the cover image or background, so it relies on bind2 having set them first.
         */
        private final void applyNowPlayingStyle(boolean nowPlaying) {
            if (nowPlaying) {

                this.titleView.setTypeface(this.titleView.getTypeface(), 1);
                this.artistView.setTypeface(this.artistView.getTypeface(), 1);
                this.coverView.setImageResource(DrawableIds.ic_now_playing);
                this.coverView.setBackgroundResource(DrawableIds.bg_now_playing);
                this.coverView.setScaleType(ImageView.ScaleType.CENTER);
                return;
            }
            this.titleView.setTypeface(null, 0);
            this.artistView.setTypeface(null, 0);
            this.coverView.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }

        public final void bind2(AudioTrack track, boolean _isPlaying) {
            int color;

            Intrinsics.checkNotNullParameter(track, "track");
            this.track = track;
            this.titleView.setText(track.getSongName());
            this.artistView.setText(track.getArtistName());
            Bitmap coverImage = track.getCoverImage();
            // The background is cleared on every bind so a recycled row does not keep the
            // now-playing background.
            this.coverView.setBackgroundResource(android.R.color.transparent);
            if (coverImage != null) {
                this.coverView.setImageBitmap(coverImage);
            } else {
                this.coverView.setImageResource(DrawableIds.default_album_cover);
            }

            // This must come after the cover is set; otherwise the track cover would overwrite the
            // now-playing icon.
            applyNowPlayingStyle(_isPlaying);

            // The progress bar becomes invisible rather than gone, so it keeps its space. The
            // icons below use gone, so they collapse.
            UiExtensionsKt.setVisibleOrInvisible(this.progressBar, track.isCaching());

            UiExtensionsKt.setVisibleOrGone(this.scheduledIcon, track.isScheduled());
            ImageView imageView = this.cacheIcon;
            // The scheduled icon shows only for scheduled tracks, and the cache icon needs a track
            // that is cacheable and not scheduled, so the two never show together.
            UiExtensionsKt.setVisibleOrGone(imageView, track.isCacheable() && !track.isScheduled());
            // Example: a cached track gets highlightColor and an uncached one gets defaultColor.
            // The tint is applied even while the icon is hidden.
            if (track.isCached()) {
                color = PlaylistAdapter.this.highlightColor;
            } else {
                color = PlaylistAdapter.this.defaultColor;
            }
            imageView.setColorFilter(color);
        }
    }
}

package covers

import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import app.audio.track.AudioTrack
import app.list.AppListAdapter
import app.resources3.DrawableIds
import app.resources3.LayoutIds
import app.ui.binding.ImageCoverBinding
import com.evvitia.filesystems.util.ui.list.AppViewHolder

/**
 * The audio player's cover pager: one page per track, showing its embedded cover, or the default
 * album cover when it has none.
 */
class AudioCoversAdapter(private val activity: AppCompatActivity) : AppListAdapter() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder = CoverViewHolder(parent)

    inner class CoverViewHolder(parent: ViewGroup) : AppViewHolder(activity, parent, LayoutIds.playlist_cover) {
        private val binding = ImageCoverBinding.bind(itemView)

        override fun bindItem(item: Any) {
            val cover = (item as AudioTrack).coverImage
            if (cover != null) binding.imageCover.setImageBitmap(cover)
            else binding.imageCover.setImageResource(DrawableIds.default_album_cover)
        }
    }
}

package imageitems

import android.net.Uri
import com.evvitia.filesystems.file.operations.FsFile

/** A page of the image viewer. */
sealed class ImageItem

/** An image file of a folder. */
data class FileItem(val file: FsFile) : ImageItem()

/** An image known by its [name] only, whose content can't be had. */
data class NameItem(val name: String) : ImageItem()

/** A page with no title of its own. */
sealed class OtherItem : ImageItem()

/** An image given by its uri alone. */
data class UriItem(val uri: Uri) : OtherItem()

/** An empty page. */
object EmptyItem : OtherItem()

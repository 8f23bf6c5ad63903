package imageitems

import android.net.Uri
import com.evvitia.filesystems.file.operations.FsFile

/** A page of the image viewer. */
sealed class ImageItem

/** An image file of a folder. */
data class FileItem(val file: FsFile) : ImageItem()

/** An image given by its uri alone. */
data class UriItem(val uri: Uri) : ImageItem()

/** An image known by its [name] only, whose content can't be had. */
data class NameItem(val name: String) : ImageItem()

/** An empty page. */
object EmptyItem : ImageItem()

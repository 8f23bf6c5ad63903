/*
 * Maps FileTask types and statuses to the app's string and drawable resources, and maps files to
 * icons. titleRes, getActionIcon and statusRes are whens with no else branch, so each Type or
 * Status constant needs a branch in each of them. operationRes instead falls back to titleRes for
 * types it does not list. File icons go by format first, and by media type only for APK or unknown
 * formats; getFileIcon checks for folders and links before either. The other get and Res functions
 * only forward to one of these lookups.
 */
package app.snackbar

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.zenrevan.androidclient.R

/**
 * The file actions as the menus show them (menu item, title, icon), the icon of a file by its
 * type, and the texts of a file task's operation and status.
 */
object FileActionMenuMap {

    /**
     * Returns the object itself, the same instance that FileActionMenuMap names.
     */
    val instance: FileActionMenuMap
        get() = this

    /** The items of the file actions menu, in the menu's order. */
    private val menuIds: Map<FileTask.Type, Int> = linkedMapOf(
        FileTask.Type.Copy to R.id.action_copy,
        FileTask.Type.Cut to R.id.action_cut,
        FileTask.Type.Paste to R.id.action_paste,
        FileTask.Type.Delete to R.id.action_delete,
        FileTask.Type.Download to R.id.action_download,
        FileTask.Type.Share to R.id.action_share,
        FileTask.Type.Upload to R.id.action_send,
        FileTask.Type.OpenWith to R.id.action_open_with,
        FileTask.Type.Stream to R.id.action_stream,
        FileTask.Type.Rename to R.id.action_rename,
        FileTask.Type.ShareFolder to R.id.action_share_folder,
        FileTask.Type.ViewInfo to R.id.action_view_info,
        FileTask.Type.ToggleBookmark to R.id.action_toggle_bookmark,
    )

    /**
     * Returns the insertion-ordered map itself. Types missing from it, such as CreateFolder, Move,
     * Cache or the Select types, have no item in the file actions menu.
     */
    fun menuIds(): Map<FileTask.Type, Int> = menuIds

    /** The action's name, as its menu item and the bar of a running task show it. */
    @StringRes
    fun titleRes(type: FileTask.Type): Int = when (type) {
        FileTask.Type.CreateFolder -> R.string.create_folder
        FileTask.Type.Rename -> R.string.rename
        // The cached variants of delete and download share the plain titles. So, further down,
        // Download and DownloadCached both read as download.
        FileTask.Type.Delete, FileTask.Type.DeleteCached -> R.string.delete
        FileTask.Type.Cache -> R.string.action_cache
        FileTask.Type.Copy -> R.string.copy
        FileTask.Type.Move -> R.string.move
        FileTask.Type.Download, FileTask.Type.DownloadCached -> R.string.download
        // Upload is titled send, matching its menu item action_send.
        FileTask.Type.Upload -> R.string.send
        FileTask.Type.Cut -> R.string.cut
        FileTask.Type.Paste -> R.string.paste
        FileTask.Type.ViewInfo -> R.string.file_info
        FileTask.Type.Share -> R.string.share
        FileTask.Type.OpenWith -> R.string.open_with
        FileTask.Type.Stream -> R.string.stream
        FileTask.Type.ToggleBookmark -> R.string.bookmark
        FileTask.Type.ShareFolder -> R.string.share_folder_action
        // All five folder-picking types, selecting, encrypting, decrypting, compressing and
        // decompressing, share the select-folder title, and below they share one icon.
        FileTask.Type.SelectFolder, FileTask.Type.DecryptFolder, FileTask.Type.EncryptFolder,
        FileTask.Type.CompressFolder, FileTask.Type.DecompressFolder -> R.string.select_folder
        // Picking a file is titled as choosing a destination.
        FileTask.Type.SelectFile -> R.string.select_destination
    }

    @StringRes
    fun getActionTitle(type: FileTask.Type): Int = titleRes(type)

    @DrawableRes
    fun getActionIcon(type: FileTask.Type): Int = when (type) {
        FileTask.Type.CreateFolder -> R.drawable.ic_create_folder
        FileTask.Type.Rename -> R.drawable.ic_rename_black_24px
        FileTask.Type.Delete, FileTask.Type.DeleteCached -> R.drawable.ic_delete_black_24px
        FileTask.Type.Copy -> R.drawable.ic_copy_black_24dp
        // Cut and Move share one icon. Cache and both download types share the download icon.
        FileTask.Type.Cut, FileTask.Type.Move -> R.drawable.ic_cut_black_24dp
        FileTask.Type.Paste -> R.drawable.ic_paste_black_24dp
        FileTask.Type.Cache, FileTask.Type.Download, FileTask.Type.DownloadCached ->
            R.drawable.ic_file_download_black_24px
        FileTask.Type.Upload -> R.drawable.ic_send_black_24dp
        FileTask.Type.ViewInfo -> R.drawable.ic_info_black_24px
        FileTask.Type.Share, FileTask.Type.ShareFolder -> R.drawable.ic_share
        FileTask.Type.OpenWith -> R.drawable.ic_open_with
        FileTask.Type.Stream -> R.drawable.ic_stream_to
        FileTask.Type.ToggleBookmark -> R.drawable.ic_bookmark_black_24px
        FileTask.Type.SelectFolder, FileTask.Type.DecryptFolder, FileTask.Type.EncryptFolder,
        FileTask.Type.CompressFolder, FileTask.Type.DecompressFolder -> R.drawable.ic_open_folder
        FileTask.Type.SelectFile -> R.drawable.ic_file_unknown
    }

    /** What a running task does, as its notification and result messages name it. */
    @StringRes
    fun operationRes(type: FileTask.Type): Int = when (type) {
        // Types without a branch here fall through the else to their title from titleRes. For
        // example, ViewInfo gives file_info and SelectFolder gives select_folder.
        FileTask.Type.CreateFolder -> R.string.creating_folder
        FileTask.Type.Rename -> R.string.renaming
        FileTask.Type.Delete, FileTask.Type.DeleteCached -> R.string.deleting
        // Cache, Share and OpenWith all read as caching while they run.
        FileTask.Type.Cache, FileTask.Type.Share, FileTask.Type.OpenWith -> R.string.caching
        // Paste reads as copying and Cut as moving, the same as the operations behind them.
        FileTask.Type.Copy, FileTask.Type.Paste -> R.string.copying
        FileTask.Type.Move, FileTask.Type.Cut -> R.string.moving
        FileTask.Type.Download, FileTask.Type.DownloadCached -> R.string.downloading
        FileTask.Type.Upload -> R.string.uploading
        FileTask.Type.Stream -> R.string.streaming
        else -> titleRes(type)
    }

    @StringRes
    fun getFileOperationRes(type: FileTask.Type): Int = operationRes(type)

    @StringRes
    fun statusRes(status: FileTask.Status): Int = when (status) {
        FileTask.Status.Pending -> R.string.status_pending
        FileTask.Status.Executing -> R.string.status_executing
        FileTask.Status.UserRequired -> R.string.status_user_requred
        // Trash reads the same as Success.
        FileTask.Status.Success, FileTask.Status.Trash -> R.string.status_success
        FileTask.Status.Cancelled -> R.string.status_cancelled
        FileTask.Status.Error -> R.string.status_error
    }

    @StringRes
    fun getTaskStatusRes(status: FileTask.Status): Int = statusRes(status)

    /** The icon of a file by the name alone: its format, else the media type of its extension. */
    @DrawableRes
    fun iconFor(fileName: String): Int {
        // Only the name is looked at. The extension gives both the format and, through its MIME
        // type, the media type.
        val extension = FsFile.extensionFromName(fileName)
        return iconFor(FsFile.formatForExtension(extension),
            FsFile.typeForMimeType(FsFile.mimeTypeForExtension(extension)))
    }

    @DrawableRes
    private fun iconFor(format: FsFile.Format, type: FsFile.Type): Int = when (format) {
        FsFile.Format.ZIP -> R.drawable.ic_file_zip
        FsFile.Format.RAR -> R.drawable.ic_file_rar
        FsFile.Format.DLL -> R.drawable.ic_file_dll
        FsFile.Format.DOC -> R.drawable.ic_file_doc
        FsFile.Format.EXE -> R.drawable.ic_file_exe
        FsFile.Format.HTM -> R.drawable.ic_file_htm
        FsFile.Format.JS -> R.drawable.ic_file_js
        FsFile.Format.PDF -> R.drawable.ic_file_pdf
        FsFile.Format.PPT -> R.drawable.ic_file_ppt
        FsFile.Format.TXT -> R.drawable.ic_file_txt
        FsFile.Format.XLS -> R.drawable.ic_file_xls
        FsFile.Format.XML -> R.drawable.ic_file_xml
        FsFile.Format.CSS -> R.drawable.ic_file_css
        // SVG and TIF have no icon of their own and use the generic image icon.
        FsFile.Format.SVG, FsFile.Format.TIF -> R.drawable.ic_file_image
        // APK and unknown formats fall back to the media type. For example, an unknown format
        // whose type is Audio gives ic_file_audio.
        FsFile.Format.APK, FsFile.Format.UNKNOWN -> when (type) {
            FsFile.Type.Image -> R.drawable.ic_file_image
            FsFile.Type.Audio -> R.drawable.ic_file_audio
            FsFile.Type.Video -> R.drawable.ic_file_video
            FsFile.Type.TextDocument -> R.drawable.ic_file_txt
            FsFile.Type.PdfDocument -> R.drawable.ic_file_pdf
            // A name matching neither a known format nor a known media type gets the unknown-file
            // icon.
            FsFile.Type.Unknown -> R.drawable.ic_file_unknown
        }
    }

    /** A folder's icon, a link's, or the file's by its type. */
    @DrawableRes
    fun getFileIcon(file: FsFile): Int = when {
        // The folder check comes first, so a link to a folder shows the folder icon, not the link
        // icon.
        file.isFolderOrFolderLink -> R.drawable.ic_folder
        // Any other link shows the link icon, whatever its format.
        file.isLink -> R.drawable.ic_file_link
        else -> iconFor(file.format, file.type)
    }

    @DrawableRes
    fun iconRes(file: FsFile): Int = getFileIcon(file)

    fun getFileIconRes(file: FsFile): Int = getFileIcon(file)

    /** The file's type as its placeholder icon. */
    @DrawableRes
    fun typeOf(file: FsFile): Int = getFileIcon(file)
}

/*
 * Models one file-system entry: its raw attribute and ability bit fields, plus where it lives as a
 * root URL and a folder path. The permission flags such as cannotCopy are worked out once, when
 * the object is built, from those bits. The URL, extension, MIME type, type and format are
 * computed lazily on first read. Parceling goes through writeToParcel and FsFileCreator, which
 * must handle the fields in the same order. Reading parentUrl, url or fsType needs a non-null
 * rootUrl, and parentUrl and url also need a non-null folder.
 */
package com.evvitia.filesystems.file.operations

import android.os.Parcel
import android.os.Parcelable
import android.webkit.MimeTypeMap
import com.evvitia.filesystems.accounts.FsType
import com.evvitia.filesystems.connections.FsUrl
import java.io.File
import java.util.Locale

data class FsFile(
    private val name: String,
    private val nativeDisplayName: String,
    val isFolder: Boolean,
    val isLink: Boolean,
    private val isFile: Boolean,
    val sizeBytes: Long,
    val modificationTimeSecs: Long,
    private val attrBits: Long,
    private val abilitiesBits: Long,
    val areAttrsKnown: Boolean,
    var rootUrl: FsUrl?,
    var folder: String?,
) : Parcelable {

    /**
     * An empty native display name falls back to the raw name, so nativeDisplayName "" with name
     * "a.txt" shows "a.txt".
     */
    val displayName: String = if (nativeDisplayName.isNotEmpty()) {
        nativeDisplayName
    } else {
        name
    }

    /**
     * A link with isFile false counts as a folder link, so it is treated as a folder here.
     */
    val isFolderOrFolderLink = isFolder || isFolderLink()
    val isFileOrFileLink = isFile || isFileLink()

    /**
     * Throws a NullPointerException on first read if rootUrl or folder is null. The result is
     * cached, so assigning rootUrl or folder later does not change it.
     */
    val parentUrl: FsUrl by lazy(lazyMode) {
        rootUrl!!.createFileUrl(folder!!)
    }

    val url: FsUrl by lazy(lazyMode) {
        parentUrl.createChild(realName)
    }

    /**
     * Hidden if the ATTR_HIDDEN bit is set, the name ends with TEMP_EXT, or the name starts with a
     * dot, as in ".profile".
     */
    val isHidden: Boolean by lazy(lazyMode) {
        (attrBits and ATTR_HIDDEN) != 0L || name.endsWith(TEMP_EXT) || name.startsWith('.')
    }

    /**
     * These flags are computed eagerly during construction, unlike the lazy properties.
     */
    val cannotPasteFiles = cannotHaveFiles() || readOnly()
    val cannotCreateFolders = cannotCreateFolders() || readOnly()
    val cannotCopy = isDisk()
    /**
     * True if any one holds: the disk bit, the AB_CANNOT_MOVE bit, or the read-only attribute. For
     * example, abilitiesBits 8 gives true.
     */
    val cannotMoveOrDelete = isDisk() || cannotRenameOrDelete() || readOnly()

    /**
     * "archive.tar.gz" gives "gz"; a name with no dot, such as "README", gives "".
     */
    val extension: String by lazy(lazyMode) {
        extensionFromName(realName)
    }

    val mimeType: String by lazy(lazyMode) {
        if (isFolderOrFolderLink) {
            "vnd.android.document/directory"
        } else {
            // An unknown or empty extension gives "", which typeForMimeType maps to Type.Unknown.
            mimeTypeForExtension(extension)
        }
    }

    val type: Type by lazy(lazyMode) {
        typeForMimeType(mimeType)
    }

    val format: Format by lazy(lazyMode) {
        // Worked out from the extension alone, independent of mimeType, so folders get a format
        // too.
        formatForExtension(extension)
    }

    enum class Type {
        Image, Audio, Video, TextDocument, PdfDocument, Unknown
    }

    enum class Format(
        vararg val extensions: String,
    ) {
        ZIP("zip", "zipx"),
        RAR("rar", "rev", "r00", "r01"),
        DLL("dll"),
        DOC("doc", "docx", "docm"),
        EXE("exe"),
        HTM("htm", "html"),
        JS("js"),
        PDF("pdf"),
        PPT("ppt", "pptx", "pptm"),
        TXT("txt"),
        XLS("xls", "xlsx", "xlsm"),
        XML("xml"),
        APK("apk", "xapk", "apks", "apkm"),
        CSS("css"),
        SVG("svg"),
        TIF("tif", "tiff"),
        /**
         * UNKNOWN lists no extensions, so the lookup never matches it; it is only the fallback.
         */
        UNKNOWN;
    }

    private fun cannotHaveFiles(): Boolean {
        return (abilitiesBits and AB_CANNOT_HAVE_FILES) != 0L
    }

    private fun cannotCreateFolders(): Boolean {
        return (abilitiesBits and AB_CANNOT_CREATE_FOLDERS) != 0L
    }

    private fun cannotRenameOrDelete(): Boolean {
        // Checks the AB_CANNOT_MOVE bit.
        return (abilitiesBits and AB_CANNOT_MOVE) != 0L
    }

    private fun isDisk(): Boolean {
        return (abilitiesBits and AB_IS_DISK) != 0L
    }

    val realName: String
        get() = name

    /** The same entry under another name; a virtual one stands for a file that is not there yet. */
    fun copy(realName: String, isFolder: Boolean, isVirtual: Boolean) =
        copy(name = realName, isFolder = isFolder, isFile = !isVirtual)

    /**
     * Throws if rootUrl is null.
     */
    val fsType: FsType
        get() = rootUrl!!.fsType

    private fun isFolderLink(): Boolean {
        return isLink && !isFile
    }

    fun isFileLink(): Boolean {
        return isLink && isFile
    }

    private fun readOnly(): Boolean {
        return (attrBits and ATTR_READONLY) != 0L
    }

    override fun toString(): String {
        return "FsFile folder: $folder name: $name size: $sizeBytes"
    }

    companion object {

        const val TEMP_EXT = "._gstmp"

        @JvmField
        val CREATOR: Parcelable.Creator<FsFile> = FsFileCreator()
        /**
         * PUBLICATION lets several threads run an initializer at the same time; the first value
         * stored is the one kept.
         */
        private val lazyMode = LazyThreadSafetyMode.PUBLICATION

        fun extensionFromName(fileName: String): String {
            return fileName.substringAfterLast('.', "")
        }

        fun formatForExtension(extension: String): Format {
            val ext = extension.lowercase(Locale.ROOT)
            // Lowercasing with Locale.ROOT lets "ZIP" match. If extensions overlapped, the first
            // entry in declaration order would win.
            return Format.values().firstOrNull { ext in it.extensions } ?: Format.UNKNOWN
        }

        fun typeForMimeType(mimeType: String): Type {
            return when {
                mimeType.startsWith("image/") -> Type.Image
                mimeType.startsWith("audio/") -> Type.Audio
                mimeType.startsWith("video/") -> Type.Video
                mimeType.startsWith("text/") -> Type.TextDocument
                // Only the exact string "application/pdf" counts as a PDF.
                mimeType == "application/pdf" -> Type.PdfDocument
                else -> Type.Unknown
            }
        }

        fun mimeTypeForExtension(extension: String): String {
            val mimeTypeMap = MimeTypeMap.getSingleton()
            val ext = extension.lowercase(Locale.ROOT)
            // An extension the map does not know gives "" instead of null.
            return mimeTypeMap.getMimeTypeFromExtension(ext) ?: ""
        }

        fun fromPath(path: String, rootUrl: FsUrl): FsFile {
            // With separator "/", "docs/report.pdf" gives the name "report.pdf" and the folder
            // "docs". A path with no separator becomes the whole name with folder "". The entry is
            // marked as a folder with no attributes known.
            val name = path.substringAfterLast(File.separator)
            val folder = path.substringBeforeLast(File.separator, "")
            return FsFile(
                name, "", true, false, false,
                0L, 0L, 0L,
                0L, false, rootUrl, folder
            )
        }

        // bit flags
        private const val AB_CANNOT_CREATE_FOLDERS = 2L
        private const val AB_CANNOT_HAVE_FILES = 1L
        private const val AB_CANNOT_MOVE = 8L
        private const val AB_IS_DISK = 4L
        /**
         * Attribute bits are tested against attrBits; the ability flags above are tested against
         * abilitiesBits.
         */
        private const val ATTR_HIDDEN = 0x40000000L
        private const val ATTR_READONLY = 0x10000000L
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Booleans are written as ints. rootUrl is preceded by a presence int, and createFromParcel
     * reads everything back in this same order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(name)
        out.writeString(nativeDisplayName)
        out.writeInt(if (isFolder) 1 else 0)
        out.writeInt(if (isLink) 1 else 0)
        out.writeInt(if (isFile) 1 else 0)
        out.writeLong(sizeBytes)
        out.writeLong(modificationTimeSecs)
        out.writeLong(attrBits)
        out.writeLong(abilitiesBits)
        out.writeInt(if (areAttrsKnown) 1 else 0)
        out.writeInt(if (rootUrl == null) 0 else 1)
        rootUrl?.let {
            it.writeToParcel(out, flags)
        }
        out.writeString(folder)
    }

    class FsFileCreator : Parcelable.Creator<FsFile> {
        override fun createFromParcel(inp: Parcel): FsFile {
            // The name and display name must be present; the folder string that comes last may be
            // null.
            val name = inp.readString()!!
            val displayName = inp.readString()!!
            // The local named folder holds the isFolder flag, while folderStr holds the folder
            // path.
            val folder = inp.readInt() != 0
            val link = inp.readInt() != 0
            val file = inp.readInt() != 0
            val size = inp.readLong()
            val modTime = inp.readLong()
            val attrBits = inp.readLong()
            val abilitiesBits = inp.readLong()
            val areAttrsKnown = inp.readInt() != 0
            // The presence int decides whether FsUrl data follows; skipping this read would shift
            // every later field.
            val hasRootUrl = inp.readInt() != 0
            val rootUrl = if (hasRootUrl) {
                FsUrl.CREATOR.createFromParcel(inp)
            } else null
            val folderStr = inp.readString()

            return FsFile(
                name, displayName, folder, link, file, size, modTime,
                attrBits, abilitiesBits, areAttrsKnown, rootUrl, folderStr
            )
        }

        override fun newArray(size: Int): Array<FsFile?> {
            return arrayOfNulls(size)
        }
    }
}

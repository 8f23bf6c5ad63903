/*
 * Produces the NavDirections used to open the file browser's dialogs. Each companion factory
 * returns one of three kinds of value: an ActionOnlyNavDirections with only an action id, a
 * direction from AppDirections, or a private data class that packs its constructor values into a
 * Bundle. Those data classes rebuild the Bundle each time arguments is read. They choose
 * putParcelable or putSerializable by testing the declared argument type, and throw when it is
 * neither. Navigating with the result uses its actionId and arguments together.
 */
package com.zenrevan.androidclient.file.browser

import android.os.Bundle
import android.os.Parcelable
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.HomeFolderProperties
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.util.navigation.ReferenceArgument
import androidx.navigation.NavDirections
import androidx.navigation.ActionOnlyNavDirections
import app.resources3.AppDirections
import com.zenrevan.androidclient.R
import java.io.Serializable

/**
 * Used only through its companion, which hands out NavDirections values and keeps the concrete spec
 * classes private.
 */
abstract class FileBrowserDialogs {

    companion object {

        fun createFileConflictDialog(): NavDirections {
            // No arguments travel with this action; ActionOnlyNavDirections reports an empty
            // Bundle, so the conflict dialog gets nothing but its action id.
            return ActionOnlyNavDirections(R.id.toFileConflictDialog)
        }

        fun createFileInfoDialog(file: FsFile): NavDirections {
            return ToFileInfoDialog(file)
        }

        fun createFileMenuDialog(
            file: FsFile,
            homeFolderProperties: HomeFolderProperties?,
            areOperationsAllowed: Boolean
        ): NavDirections {
            // The flag arrives as areOperationsAllowed but is stored under the key
            // areOperationsAllowedInCurrentFolder.
            return ToFileMenuDialog(file, homeFolderProperties, areOperationsAllowed)
        }

        fun createRequestDialog(request: ReferenceArgument): NavDirections {
            // Delegates to AppDirections, so the action id and argument keys for this direction
            // come from that class rather than from the spec classes below.
            return AppDirections.toOtp(request)
        }

        fun createDefaultDialog(): NavDirections {
            return AppDirections.toPreferences()
        }

        fun createSelectNewNameDialog(action: SelectNameAction): NavDirections {
            return ToSelectNewNameDialog(action)
        }

        fun createShareFolderDialog(folderUrl: FsUrl): NavDirections {
            return ToShareFolderDialog(folderUrl)
        }

        fun createEmptyDialog(): NavDirections {
            return AppDirections.toWelcomeScreen()
        }

    }

    /**
     * As a data class, two instances wrapping equal files compare equal; the file is private, so
     * callers reach it only through arguments.
     */
    private data class ToFileInfoDialog(
        private val file: FsFile,
    ) : NavDirections {

        /**
         * A new Bundle is built on every read. The test checks the declared FsFile class, not the
         * runtime object, so every call takes the same branch. If FsFile implements Parcelable the
         * value goes in with putParcelable under the key file, otherwise it goes through the
         * Serializable branch, and if it is neither the getter throws instead of returning.
         */
        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(FsFile::class.java)) {
                    this.putParcelable("file", file)
                } else if (Serializable::class.java.isAssignableFrom(FsFile::class.java)) {
                    // The cast is needed because the compiler only knows FsFile; the
                    // isAssignableFrom check just above means it succeeds.
                    this.putSerializable("file", file as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        FsFile::class.java.name + " must implement Parcelable or Serializable or must be " +
                            "an Enum."
                    )
                }
            }

        override val actionId: Int = R.id.toFileInfoDialog

    }

    private data class ToFileMenuDialog(
        private val file: FsFile,
        private val homeFolderProperties: HomeFolderProperties?,
        private val areOperationsAllowedInCurrentFolder: Boolean,
    ) : NavDirections {

        override val arguments: Bundle
            get() = Bundle().apply {
                if (Parcelable::class.java.isAssignableFrom(FsFile::class.java)) {
                    this.putParcelable("file", file)
                } else if (Serializable::class.java.isAssignableFrom(FsFile::class.java)) {
                    this.putSerializable("file", file as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        FsFile::class.java.name + " must implement Parcelable or Serializable or must be " +
                            "an Enum."
                    )
                }
                // Unlike the file, this value may be null. putParcelable accepts null, and the
                // Serializable branch casts to the nullable Serializable type, so a null
                // homeFolderProperties is stored as null under its key rather than failing the
                // cast.
                if (Parcelable::class.java.isAssignableFrom(HomeFolderProperties::class.java)) {
                    this.putParcelable("homeFolderProperties", homeFolderProperties)
                } else if (Serializable::class.java.isAssignableFrom(HomeFolderProperties::class.java)) {
                    this.putSerializable("homeFolderProperties", homeFolderProperties as Serializable?)
                } else {
                    throw UnsupportedOperationException(
                        HomeFolderProperties::class.java.name + " must implement Parcelable or Serializable " +
                            "or must be an Enum."
                    )
                }
                // A primitive Boolean needs no type test, so once the two checks above pass the
                // menu Bundle always holds three keys.
                this.putBoolean("areOperationsAllowedInCurrentFolder", areOperationsAllowedInCurrentFolder)
            }

        override val actionId: Int = R.id.toFileMenuDialog

    }

    private data class ToSelectNewNameDialog(
        private val action: SelectNameAction,
    ) : NavDirections {

        override val arguments: Bundle
            get() = Bundle().apply {
                // Same declared-type test as the file dialogs, applied to SelectNameAction and
                // stored under the key action.
                if (Parcelable::class.java.isAssignableFrom(SelectNameAction::class.java)) {
                    this.putParcelable("action", action)
                } else if (Serializable::class.java.isAssignableFrom(SelectNameAction::class.java)) {
                    this.putSerializable("action", action as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        SelectNameAction::class.java.name + " must implement Parcelable or Serializable or" +
                            " must be an Enum."
                    )
                }
            }

        override val actionId: Int = R.id.toSelectNewNameDialog

    }

    private data class ToShareFolderDialog(
        private val folderUrl: FsUrl,
    ) : NavDirections {

        override val arguments: Bundle
            get() = Bundle().apply {
                // Keys are fixed strings; any reader of this Bundle must ask for folderUrl
                // exactly, since a differently spelled key would simply be absent on lookup.
                if (Parcelable::class.java.isAssignableFrom(FsUrl::class.java)) {
                    this.putParcelable("folderUrl", folderUrl)
                } else if (Serializable::class.java.isAssignableFrom(FsUrl::class.java)) {
                    this.putSerializable("folderUrl", folderUrl as Serializable)
                } else {
                    throw UnsupportedOperationException(
                        FsUrl::class.java.name + " must implement Parcelable or Serializable or must be " +
                            "an Enum."
                    )
                }
            }

        override val actionId: Int = R.id.toShareFolderDialog

    }

}

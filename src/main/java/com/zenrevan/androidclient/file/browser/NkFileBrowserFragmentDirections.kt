package com.zenrevan.androidclient.file.browser

import android.os.Bundle
import androidx.core.os.bundleOf
import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import app.resources3.AppDirections
import app.resources3.ViewIds
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.browser.FileBrowserRoot
import com.evvitia.filesystems.file.browser.HomeFolderProperties
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.evvitia.filesystems.util.navigation.ReferenceArgument

/**
 * Where the file browser leads: the file dialogs of nav_graph_main (their arguments under the
 * names their *Args classes read), the browser again at a file's folder, and the shared screens.
 */
abstract class NkFileBrowserFragmentDirections private constructor() {

    private data class WithArguments(override val actionId: Int, private val values: List<Pair<String, Any?>>) :
        NavDirections {
        override val arguments: Bundle
            get() = bundleOf(*values.toTypedArray())
    }

    companion object {
        /** After the account is logged out: the welcome screen, with the back stack cleared. */
        fun actionLogout(): NavDirections = ActionOnlyNavDirections(ViewIds.toWelcomeScreen)

        /** A custom or one-time-code sign-in that the folder asks for. */
        fun actionAuth(request: ReferenceArgument): NavDirections = AppDirections.toOtp(request)

        fun actionShowFileActions(
            file: FsFile,
            homeFolderProperties: HomeFolderProperties?,
            areOperationsAllowedInCurrentFolder: Boolean
        ): NavDirections = WithArguments(
            ViewIds.toFileMenuDialog, listOf(
                "file" to file,
                "homeFolderProperties" to homeFolderProperties,
                "areOperationsAllowedInCurrentFolder" to areOperationsAllowedInCurrentFolder
            )
        )

        fun actionSelectName(action: SelectNameAction): NavDirections =
            WithArguments(ViewIds.toSelectNewNameDialog, listOf("action" to action))

        /** The browser at the file's folder, with the file highlighted. */
        fun actionShowFileLocation(fileUrl: FsUrl): NavDirections {
            val root = fileUrl.rootFsUrl
            val folder = FsFile.fromPath(fileUrl.parentUrl.path, root)
            val browserRoot = FileBrowserRoot(root, folder, true, false, listOf(fileUrl.fullUrl))
            return WithArguments(ViewIds.toFileBrowser, listOf("root" to browserRoot))
        }

        fun actionShowMenu(): NavDirections = AppDirections.toPreferences()

        /** The running and finished file tasks, as the downloads screen lists them. */
        fun actionShowFileTasks(): NavDirections = ActionOnlyNavDirections(ViewIds.nfDownloads)

        fun actionShowFileDetails(file: FsFile): NavDirections =
            WithArguments(ViewIds.toFileInfoDialog, listOf("file" to file))
    }
}

package com.zenrevan.androidclient.file.browser

import app.resources3.ViewIds
import com.zenrevan.androidclient.mainGraphController
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.select_name.SelectNameAction
import com.zenrevan.androidclient.file.action.createrename.NkSelectFileNameDialogArgs
import com.zenrevan.androidclient.file.action.info.FileInfoDialogArgs
import com.zenrevan.androidclient.file.action.menu.FileMenuDialogArgs
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The browser's directions through the app's nav graph, read back by the destinations' Args. */
@RunWith(RobolectricTestRunner::class)
class FileBrowserNavigationTest {
    private val controller = mainGraphController()

    private val root = FsUrl("file:///sdcard", "file:///sdcard", "", "My Device", "local", "sdcard", 0, false)
    private val file = FsFile.fromPath("/docs/a.txt", root)

    private val entry get() = controller.currentBackStackEntry!!

    @Test
    fun fileDialogsGetTheFileAndTheLocationOpensItsFolder() {
        controller.navigate(NkFileBrowserFragmentDirections.actionShowFileLocation(file.url))
        assertEquals(ViewIds.nfFileBrowser, entry.destination.id)
        val browserRoot = NkFileBrowserFragmentArgs.fromBundle(entry.arguments!!).root
        assertEquals("/docs", browserRoot.firstFolderToBrowse!!.url.path)
        assertEquals(listOf(file.url.fullUrl), browserRoot.fileUrlsToHighlight)

        controller.navigate(NkFileBrowserFragmentDirections.actionShowFileActions(file, null, true))
        assertEquals(ViewIds.ndFileMenu, entry.destination.id)
        val menuArgs = FileMenuDialogArgs.fromBundle(entry.arguments!!)
        assertEquals(file, menuArgs.file)
        assertEquals(true, menuArgs.areOperationsAllowedInCurrentFolder)
        controller.popBackStack()

        controller.navigate(NkFileBrowserFragmentDirections.actionShowFileDetails(file))
        assertEquals(file, FileInfoDialogArgs.fromBundle(entry.arguments!!).file)
        controller.popBackStack()

        val rename = SelectNameAction.RenameFile(file)
        controller.navigate(NkFileBrowserFragmentDirections.actionSelectName(rename))
        assertEquals(ViewIds.ndSelectNewName, entry.destination.id)
        assertEquals(rename, NkSelectFileNameDialogArgs.fromBundle(entry.arguments!!).action)
    }
}

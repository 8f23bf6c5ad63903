/*
 * Shows the file list and forwards nearly every event to NkFileBrowserViewModel. The fragment
 * handles permission and intent results, back presses, and results from the file action menu and
 * the rename dialog by calling the matching view model method. When the view is created it builds
 * an NkFileBrowserScreenView from the binding and the view model, then registers the result
 * listeners and the back callback. Pausing cancels running operations, and resuming resets the
 * file state.
 */
package com.zenrevan.androidclient.file.browser

import android.os.Bundle
import android.view.View
import androidx.fragment.app.setFragmentResultListener
import androidx.activity.addCallback
import androidx.fragment.app.viewModels
import app.navigation.NavigationChannel
import app.ui.binding.FolderListBinding as FFileBrowserBinding
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.util.lifecycle.bindFragment
import com.evvitia.filesystems.util.lifecycle.fragmentDelegate
import dagger.hilt.android.AndroidEntryPoint
import app.resources3.LayoutIds
import com.evvitia.filesystems.util.android.permissions.IntentResult
import com.evvitia.filesystems.util.android.permissions.PermissionResult
import com.zenrevan.androidclient.base.fragments.NoklFragment as NoklBaseFragment

/** Displays file list */
@AndroidEntryPoint
class NkFileBrowserFragment :
    Hilt_NkFileBrowserFragment(LayoutIds.f_file_browser) {
    override val toolbarTitleCentered: Boolean = false

    private val viewBinding by bindFragment(FFileBrowserBinding::bind)

    val viewModel: NkFileBrowserViewModel by viewModels()

    private var screenView by fragmentDelegate<NkFileBrowserScreenView>()

    override fun onPause() {
        super.onPause()
        // Runs on every pause, so no operation started from this screen keeps running while the
        // fragment is out of the foreground.
        viewModel.cancelOperations()
    }

    override val navigationRouter: NavigationChannel get() {
        return viewModel.getNavigator()
    }


    override fun handle(permissionResult: PermissionResult) {
        viewModel.onPermissionResult(permissionResult)
    }

    override fun handle(intentResult: IntentResult) {
        viewModel.onIntentResult(intentResult)
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, including the first one after the view is created.
        viewModel.resetFileState()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Made again for each new view, because the binding is tied to the view.
        screenView = NkFileBrowserScreenView(this, viewBinding, viewModel)
        // These are registered in onViewCreated, so they are registered again each time the view
        // is recreated.
        listenFileMenuResult()
        listenFileNewNameResult()
        // Bound to this fragment's view lifecycle, so back presses reach viewModel.onBack only while
        // the view is at least started, and the callback is dropped when the view is destroyed.
        noklActivity.onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            viewModel.onBack()
        }
    }

    private fun listenFileMenuResult(){
        setFragmentResultListener("FILE_ACTION_TAG") { _, result ->
            val actionType = result.getSerializable("FILE_ACTION_KEY")
            // A result without a FileTask.Type is dropped, and so is one without a file, because
            // the lambda returns early.
            if (actionType is FileTask.Type) {
                val file = result.getParcelable<FsFile>("FILE_ACTION_FILE") ?: return@setFragmentResultListener
                viewModel.onFileActionClick(actionType, file)
            }
        }
    }

    private fun listenFileNewNameResult(){
        setFragmentResultListener("NkSelectNewNameDialog") { _, result ->
            val result = result.getString("NkSelectNewNameDialog")!!
            viewModel.onFileNameToReceiveSelected(result)
        }
    }

}

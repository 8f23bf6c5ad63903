/*
 * Shows or hides the file viewer's menu items and wires their clicks to presenters, all from one
 * holder object. When the view is constructed, each item's visibility is read once from a
 * presenter flag, and a click handler that calls that presenter is attached.
 */
package com.evvitia.viewers.file.actions

import android.view.MenuItem
import com.evvitia.filesystems.file.operations.actions.FileDeletingPresenter
import com.evvitia.filesystems.file.operations.actions.FileDownloadingPresenter
import com.evvitia.filesystems.file.operations.actions.FileSavingPresenter
import com.evvitia.filesystems.file.share.file.FileSharingPresenter
import com.evvitia.filesystems.util.ui.setOnMenuItemClick

/**
 * The holder must have every menu item and presenter ready before construction, because init reads
 * them right away.
 */
class FileViewerActionsView(private val holder: FileViewerActionsHolder) {
    interface FileViewerActionsHolder {
        val saveItem: MenuItem
        val downloadItem: MenuItem
        val shareItem: MenuItem
        val deleteItem: MenuItem
        val sharingPresenter: FileSharingPresenter
        val downloadingPresenter: FileDownloadingPresenter
        val savingPresenter: FileSavingPresenter
        val deletingPresenter: FileDeletingPresenter
    }

    init {
        initViews()
    }

    private fun initViews() {
        // Download is offered only when the presenter reports the file as remote; save, share and
        // delete follow the same pattern with their own presenter flags.
        holder.downloadItem.setVisible(holder.downloadingPresenter.isRemote)
        holder.downloadItem.setOnMenuItemClick {
            holder.downloadingPresenter.performCurrentFileAction()
        }
        holder.saveItem.setVisible(holder.savingPresenter.saveRequired)
        holder.saveItem.setOnMenuItemClick {
            holder.savingPresenter.launchSave()
        }
        holder.shareItem.setVisible(holder.sharingPresenter.sharingEnabled)
        holder.shareItem.setOnMenuItemClick {
            holder.sharingPresenter.restartSharing()
        }
        holder.deleteItem.setVisible(holder.deletingPresenter.isReady)
        holder.deleteItem.setOnMenuItemClick {
            holder.deletingPresenter.deleteCurrentFile()
        }
    }
}

/*
 * Closes the host screen on every emission of the observed LiveData.
 */
package com.evvitia.filesystems.file.operations.select_name

import androidx.lifecycle.Observer

class CloseOnChangeObserver(private val holder: SelectFileNameView.SelectFileNameHost) : Observer<Unit> {
    override fun onChanged(it: Unit) {
        holder.closeScreen()
    }
}

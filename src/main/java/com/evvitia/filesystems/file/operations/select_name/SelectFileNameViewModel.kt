/*
 * Drives a name-entry screen whose behaviour is set by the SelectNameAction: it supplies a
 * starting name and the position of its extension, then turns a submitted name into work. Creating
 * a folder or renaming enqueues a FileTask with the FileTasksManager and watches that task's
 * resultObservable. A received file's name is checked by running api.renameFile on a child URL
 * inside a cancellable task scope. Results reach the UI through LiveData: inProgress, an error
 * message mapped from the exception, a validated name, or a directory refresh signal once a task
 * succeeds.
 */
package com.evvitia.filesystems.file.operations.select_name

import android.app.Application
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.operations.tasks.CreateFolderTask
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.file.operations.tasks.RenameTask
import com.evvitia.filesystems.operations.EmptyFileNameException
import com.evvitia.filesystems.operations.FileAlreadyExistException
import com.evvitia.filesystems.operations.FileNameContainsWrongSymbolsException
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.ui.PlainUiText
import com.evvitia.filesystems.util.ui.ResourceUiText
import com.evvitia.filesystems.util.ui.UiText
import com.evvitia.filesystems.util.ui.UiTexts
import ui.lifecycle.BaseViewModel

/**
 * Subclasses can change only shouldSkipRefreshAfterTask; everything else follows from action.
 */
abstract class SelectFileNameViewModel(
    app: Application,
    private val fileTasksManager: FileTasksManager,
    private val api: FileOperations,
    val action: SelectNameAction
) : BaseViewModel(app) {

    private val mutableMessages = MutableLiveData<UiText>()
    val messages: LiveData<UiText> = mutableMessages

    private val mutableInProgress = MutableLiveData<Boolean>()
    val inProgress: LiveData<Boolean> = mutableInProgress

    private val mutableDirectoryRefresh = MutableLiveData<Unit>()
    val directoryRefresh: LiveData<Unit> = mutableDirectoryRefresh.toMutable()

    private val mutableValidatedName = MutableLiveData<String>()
    val validatedName: LiveData<String> = mutableValidatedName.toMutable()

    /**
     * Prefilled text: a rename starts from the file's current realName, a new folder starts empty,
     * and a folder named docs becomes docs-encrypted or docs-compressed.
     */
    val initialName: String = when (action) {
        is SelectNameAction.RenameFile -> action.file.realName
        is SelectNameAction.ReceiveNewFile -> action.initialName
        is SelectNameAction.CreateFolder -> ""
        is SelectNameAction.EncryptFolder -> "${action.folderUrl.fileName}-encrypted"
        is SelectNameAction.CompressFolder -> "${action.folderUrl.fileName}-compressed"
    }

    val extensionIndex: Int?
        get() = when (action) {
            is SelectNameAction.CreateFolder -> null
            is SelectNameAction.RenameFile,
            is SelectNameAction.ReceiveNewFile,
            is SelectNameAction.EncryptFolder,
            is SelectNameAction.CompressFolder -> {
                // Position of the last dot, kept only when above 0: photo.jpg gives 5 and
                // archive.tar.gz gives 11, while README (-1) and .profile (0) give null, so a
                // leading dot never counts as an extension.
                initialName.lastIndexOf('.').takeIf { it > 0 }
            }
        }

    open fun shouldSkipRefreshAfterTask(task: FileTask): Boolean = false

    fun submitName(newName: String) {
        // Clears any earlier error before the new attempt; encrypt and compress actions are not
        // accepted here and throw IllegalStateException.
        mutableMessages.value = UiTexts.getEmptyText()
        when (action) {
            is SelectNameAction.CreateFolder -> startTask(CreateFolderTask(action.inFolderUrl, newName))
            is SelectNameAction.RenameFile -> startTask(RenameTask(action.file, newName))
            is SelectNameAction.ReceiveNewFile -> validateNewName(newName, action)
            is SelectNameAction.EncryptFolder,
            is SelectNameAction.CompressFolder -> throw IllegalStateException()
        }
    }

    private fun validateNewName(
        newName: String,
        action: SelectNameAction.ReceiveNewFile
    ) {
        // The name is validated by attempting the rename on the new child URL, and it is posted to
        // validatedName only if that call returns without throwing; the scope's state callback
        // drives inProgress and any exception goes through postError.
        scope.onStartCancellable {
            val newUrl = action.inFolderUrl.createChild(newName)
            api.renameFile(newUrl, newName, it)
            mutableValidatedName.postValue(newName)
        }.withOnStateChanged {
            mutableInProgress.value = it
        }.withOnError {
            postError(it)
        }.start()
    }

    private val scope: TaskScope = createTaskScope()

    private var currentTask: FileTask? = null

    /**
     * Sets progress and attaches the observer before the task is handed to the manager, so updates
     * published once it runs are seen; currentTask is kept so onCleared can cancel it.
     */
    protected fun startTask(task: FileTask) {
        mutableInProgress.value = true
        currentTask = task
        task.resultObservable.observe(taskRunner.owner) {
            onTaskFinished(task)
        }
        fileTasksManager.enqueue(task)
    }

    override fun onCleared() {
        super.onCleared()
        // Cancelling a task that has already finished does nothing, because FileTask.cancel
        // returns early in that case.
        currentTask?.cancel()
    }

    /**
     * Uses postValue, so it works from the validation scope's error callback as well as the main
     * thread; an unrecognised exception shows its own message, or Unknown error when that message
     * is null.
     */
    private fun postError(throwable: Throwable) {
        when (throwable) {
            is FileAlreadyExistException -> {
                mutableMessages.postValue(ResourceUiText(R.string.error_file_already_exist))
            }
            is FileNameContainsWrongSymbolsException -> {
                mutableMessages.postValue(ResourceUiText(R.string.error_file_name_contains_wrong_symbols))
            }
            is EmptyFileNameException -> {
                mutableMessages.postValue(ResourceUiText(R.string.error_empty_file_name))
            }
            else -> {
                mutableMessages.postValue(PlainUiText(throwable.message ?: "Unknown error"))
            }
        }
    }

    private fun onTaskFinished(task: FileTask) {
        // resultObservable fires on every state change, including once-a-second progress polls and
        // stop requests, so anything short of a final status is ignored; a trashed task ends
        // without a message or a refresh.
        if (!task.isFinished) return
        if (task.status == FileTask.Status.Trash) return
        val error = task.error
        if (error != null) {
            mutableInProgress.postValue(false)
            postError(error)
        } else {
            // On success the directory listing is refreshed unless a subclass opts out for this
            // task.
            if (!shouldSkipRefreshAfterTask(task)) {
                mutableDirectoryRefresh.emitUnit()
            }
        }
    }
}

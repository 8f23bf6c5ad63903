/*
 * Drives a dialog for the first file task that is waiting on the user over a conflict. On
 * construction it finds that task, stores the task and its conflict, and posts a message through
 * LiveData. For overwrite conflicts it also posts a size and date comparison. Each user action
 * (overwrite, skip, take newer, rename or confirm) resolves the stored conflict or cancels the
 * task, then emits a Unit on dialogLiveData. The lateinit task and conflict are assigned only when
 * a conflict is found, so the action methods depend on showNextConflict having set them.
 */
package com.evvitia.filesystems.file.operations.conflict

import android.app.Application
import android.text.SpannableString
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.conflict.ConflictResult
import app.conflict.ErrorConflict
import app.conflict.FileConflictViewState
import app.events.ThemeColors
import com.zenrevan.androidclient.R
import com.evvitia.filesystems.file.operations.conflict.OverwriteConflict.Action
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.file.operations.tasks.FileTasksManager
import com.evvitia.filesystems.operations.EmptyFileNameException
import com.evvitia.filesystems.operations.FileAlreadyExistException
import com.evvitia.filesystems.operations.FileNameContainsWrongSymbolsException
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.lifecycle.emitUnit
import com.evvitia.filesystems.util.lifecycle.toMutable
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.ResourceUiText
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent
import java.io.File

class FileConflictPresenter(private val holder: Host) : ScopedComponent(holder.presenterParams) {
    /**
     * Provides the task manager, logger, application context, renamer and lifecycle runner, and
     * builds the two styled dialog messages.
     */
    interface Host {
        val tasksManager: FileTasksManager
        val logger: AppLogger
        val application: Application
        val renamer: FileOperations
        val presenterParams: LifecycleTaskRunner

        fun formatOverwriteMessage(parentName: String, currentFileName: String): SpannableString
        fun formatSkipMessage(
            parentName: String,
            currentFileName: String,
            errorMessage: String,
            task: FileTask
        ): SpannableString
    }

    /**
     * Thrown by onRenameClick when the new name equals currentFileName; the error handler there
     * maps it to R.string.same_file_name.
     */
    class SameFileNameException : Exception()

    /**
     * True when the stored conflict is an ErrorConflict rather than an OverwriteConflict.
     */
    var isNameConflict: Boolean = false
        private set
    var isRememberChoice: Boolean = false
        private set

    /**
     * Reading these before showNextConflict assigns them throws
     * UninitializedPropertyAccessException, so the action methods must not run when no conflict
     * was found.
     */
    private lateinit var conflictingTask: FileTask
    private lateinit var conflict: ConflictResult

    /**
     * Emits after a resolution, a cancel, or when there is no conflict to show.
     */
    private val dialogTrigger = MutableLiveData<Unit>()
    val dialogLiveData: LiveData<Unit> = dialogTrigger.toMutable()

    /**
     * Part of the conflicting path after the last separator; stays empty until a conflict with a
     * non-empty name is found.
     */
    var currentFileName = ""
        private set

    private val taskScope = createTaskScope()

    private val messageData = MutableLiveData<SpannableString>()
    val messageLiveData: LiveData<SpannableString> = messageData
    private val buttonsData = MutableLiveData<FileConflictViewState>()
    val buttonsLiveData: LiveData<FileConflictViewState> = buttonsData
    private val enabledData = MutableLiveData<Boolean>()
    val enabledLiveData: LiveData<Boolean> = enabledData
    private val errorData = MutableLiveData<ResourceUiText>()
    val errorLiveData: LiveData<ResourceUiText> = errorData.toMutable()

    /**
     * Runs during construction, so every Host member must already be usable when the presenter is
     * built.
     */
    init {
        showNextConflict()
    }

    /**
     * Formats the sizes and modification times of both sides for the comparison view.
     */
    private fun buildOverwriteViewState(conflict: OverwriteConflict): FileConflictViewState {
        val context = holder.application
        val sourceSize = ThemeColors.formatSize(context, conflict.sourceSize, false)
        val sourceTime = ThemeColors.formatDate(conflict.sourceModifiedTime, context)
        val destinationSize = ThemeColors.formatSize(context, conflict.destinationSize, false)
        val destinationTime = ThemeColors.formatDate(conflict.destinationModifiedTime, context)

        return FileConflictViewState(
            sourceSize,
            sourceTime,
            destinationSize,
            destinationTime
        )
    }

    private fun createViewState(conflict: ConflictResult) {
        launch {
            // Error conflicts take the folder from the failed file path, and overwrite conflicts
            // take it from the destination.
            val folderPath = when (conflict) {
                is ErrorConflict -> conflict.failedFilePath
                is OverwriteConflict -> conflict.destinationFullUrl
                else -> throw IllegalStateException("Bad conflict $conflict")
            }
            val folderName = getParentFolderName(folderPath)
            // Both kinds post a message, but only overwrite conflicts also post the comparison
            // state; postValue can be called from any thread.
            when (conflict) {
                is ErrorConflict -> {
                    val msg = holder.formatSkipMessage(
                        folderName,
                        currentFileName,
                        conflict.errorMessage,
                        conflictingTask
                    )
                    messageData.postValue(msg)
                }
                is OverwriteConflict -> {
                    val msg = holder.formatOverwriteMessage(folderName, currentFileName)
                    messageData.postValue(msg)
                    buttonsData.postValue(buildOverwriteViewState(conflict))
                }
            }
        }
    }

    private fun logBadConflict() {
        // The task is cancelled before logging, which also emits the clear signal.
        skipConflictingTask()
        holder.logger.recordError(TAG, "Bad conflict $conflict of $conflictingTask", null)
    }

    private fun applyAction(action: Action) {
        (conflict as OverwriteConflict).resolve(action)
        clearDialogState()
    }

    // Name of the folder that holds the path; falls back to the last part of the task's display URL
    private fun getParentFolderName(path: String): String {
        // For "a/b/c.txt" the parts are [a, b, c.txt], so "b" is returned. A path with no
        // separator has one part, so the name comes from the task's display URL instead.
        val pathParts = path.split(File.separatorChar)
        return if (pathParts.size > 1) {
            pathParts[pathParts.size - 2]
        } else {
            conflictingTask.url!!.displayUrl.substringAfterLast(File.separatorChar)
        }
    }

    private fun showNextConflict() {
        // Picks the first task in UserRequired status whose current conflict reports isHandled as
        // true.
        val conflictTask = holder.tasksManager.taskList.firstOrNull { task ->
            task.status == FileTask.Status.UserRequired && task.progressSource.currentConflict?.isHandled == true
        }
        val conflict = conflictTask?.progressSource?.currentConflict
        when {
            conflictTask == null || conflict == null -> {
                clearDialogState()
                holder.logger.recordError(TAG, "Showing dialog without any files conflicts", null)
            }
            else -> {
                conflictingTask = conflictTask
                isNameConflict = conflict is ErrorConflict
                this.conflict = conflict
                val filePath = when (conflict) {
                    is ErrorConflict -> conflict.failedFilePath
                    is OverwriteConflict -> conflict.sourceFullUrl
                    else -> throw IllegalStateException("Bad conflict $conflict")
                }
                // For "/x/y/f.txt" this gives "f.txt". A path with no separator, or one that ends
                // with a separator, gives "", and the task is then cancelled through
                // logBadConflict.
                val fileName = filePath.substringAfterLast(File.separatorChar, "")
                when {
                    fileName.isNotEmpty() -> {
                        currentFileName = fileName
                        createViewState(conflict)
                    }
                    else -> logBadConflict()
                }
            }
        }
    }

    private fun clearDialogState() {
        dialogTrigger.emitUnit()
    }

    fun skipConflictingTask() {
        // Cancels the whole task instead of resolving the single conflict.
        conflictingTask.cancel()
        clearDialogState()
    }

    fun confirmNameConflict() {
        (conflict as ErrorConflict).complete(true)
        clearDialogState()
    }

    fun onRenameClick(newName: String) {
        // Runs the rename as a cancellable operation and passes its progress object to the
        // renamer.
        taskScope.onStartCancellable { operationProgress ->
            if (newName == currentFileName) {
                throw SameFileNameException()
            }
            val conflict = conflict as OverwriteConflict
            // Destination path relative to the root of the task's URL
            val parentPath = conflict.destinationFullUrl
                .substringAfter(conflictingTask.url!!.rootUrl, "")
            if (parentPath.isEmpty()) {
                throw IllegalArgumentException(
                    "Destination path is broken: ${conflict.destinationFullUrl}"
                )
            }
            val sameFolderPath = conflictingTask.url!!.createFileUrl(parentPath)
            // Builds a URL for newName under the destination's parent and hands it, with newName,
            // to renameFile.
            sameFolderPath.parentUrl.createChild(newName).also {
                holder.renamer.renameFile(it, newName, operationProgress)
            }
            // The new name is stored on the conflict before it is resolved with CreateCopy.
            conflict.setNewName(newName)
            conflict.resolve(Action.CreateCopy)
            clearDialogState()
        }.withOnStateChanged {
            // Input is enabled while the rename is not running.
            enabledData.postValue(!it)
        }.withOnError { error ->
            val message = when (error) {
                is EmptyFileNameException -> R.string.error_empty_file_name
                is SameFileNameException -> R.string.same_file_name
                is FileAlreadyExistException -> R.string.error_file_already_exist
                is FileNameContainsWrongSymbolsException -> R.string.error_file_name_contains_wrong_symbols
                else -> R.string.unknown_error
            }
            // Any exception type not listed above is shown as R.string.unknown_error.
            errorData.postValue(ResourceUiText(message))
        }.start()
    }

    fun onOverwriteClick(applyToAll: Boolean) {
        // When applyToAll is true, the matching All action is sent instead of the single-file one.
        launch {
            applyAction(if (applyToAll) Action.OverwriteAll else Action.Overwrite)
        }
    }

    fun onSkipClick(applyToAll: Boolean) {
        launch {
            applyAction(if (applyToAll) Action.SkipAll else Action.Skip)
        }
    }

    fun onTakeNewerClick(applyToAll: Boolean) {
        launch {
            applyAction(if (applyToAll) Action.TakeNewerAll else Action.TakeNewer)
        }
    }

    fun setRememberChoice(rememberChoice: Boolean) {
        // Only stored here; this class never reads it.
        isRememberChoice = rememberChoice
    }

    private companion object {
        /**
         * Tag passed to the logger with each recorded error.
         */
        private const val TAG = "FCP"
    }
}

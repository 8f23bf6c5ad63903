/*
 * Base class for presenters that act on a single file. It holds the target as an FsUrl parsed from
 * a URI and runs the subclass's performAction inside a cancellable task scope. Failures become a
 * shown message plus a log entry. actionOnCurrentFile looks up the stored URL through the holder's
 * operations before acting, so setFileUri must be called first. actionOnFile skips that lookup for
 * a file already in hand. Both entry points log the start text and send every thrown error to
 * onActionError.
 */
package com.evvitia.filesystems.file.operations.actions

import android.app.Application
import android.net.Uri
import app.events.DialogMessage
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.operations.OperationProgress
import com.evvitia.filesystems.util.async.TaskScope
import com.evvitia.filesystems.util.log.AppLogger
import com.evvitia.filesystems.util.ui.UiText
import ui.lifecycle.LifecycleTaskRunner
import ui.lifecycle.ScopedComponent

abstract class SingleFileActionPresenter(private val holder: SingleFileActionHolder) :
    ScopedComponent(holder.operationsHost) {
    protected abstract val failureMessage: UiText
    protected abstract val startMessage: UiText

    protected val tag = "SFAP"

    protected var fileUrl: FsUrl? = null
        private set

    /**
     * Created once per presenter. Both entry points start their tasks in this scope.
     */
    private val taskScope: TaskScope = createTaskScope()

    private fun showMessage(message: UiText) {
        // Shows only the text, with no secondary action or callback.
        holder.showMessage(DialogMessage(message, null, null, null, 2))
    }

    fun actionOnCurrentFile() {
        taskScope.onStartCancellable { progress ->
            val url = fileUrl ?: throw IllegalStateException("Nothing to act")
            // A missing URL throws inside the task, so it reaches onActionError like any other
            // failure. The file is then resolved with the task's own progress object.
            val file = holder.operations.getFile(url, progress)
            holder.logger.logInfo(tag, "${startMessage.resolve(holder.app)} on ${url.fileName}")
            performAction(file, progress)
        }
            .withOnError(::onActionError).start()
    }

    protected abstract suspend fun performAction(file: FsFile, operationProgress: OperationProgress)

    fun actionOnFile(file: FsFile) {
        taskScope.onStartCancellable { progress ->
            holder.logger.logInfo(tag, "${startMessage.resolve(holder.app)} on ${file.realName}")
            performAction(file, progress)
        }.withOnError(::onActionError).start()
    }

    /**
     * Shows the subclass's failure text and logs it, with the cause when one is given and
     * otherwise through recordError.
     */
    fun onActionError(e: Throwable?) {
        val message = failureMessage
        showMessage(message)
        val text = message.resolve(holder.app)
        // A cause is reported too; logError requires one.
        if (e != null) holder.logger.logError(tag, text, e) else holder.logger.recordError(tag, text, null)
    }

    protected fun showStartMessage() {
        showMessage(startMessage)
    }

    open fun setFileUri(fileUri: Uri) {
        // Each call replaces the previous target. Subclass overrides call this first, so that
        // fileUrl is current before they derive isReady or isRemote from it.
        fileUrl = FsFileProvider.parseFsUrl(fileUri)
    }

    /**
     * Supplies message output, the task-start callback, file lookup, logging, the application used
     * to resolve texts, and the lifecycle host that owns the presenter's scope.
     */
    interface SingleFileActionHolder {
        fun showMessage(message: DialogMessage)
        fun onTaskStarted()
        val operations: FileOperations
        val logger: AppLogger
        val app: Application
        val operationsHost: LifecycleTaskRunner
    }
}

/*
 * Builds one FileConflictPresenter per view model, so the presenter survives configuration
 * changes, and hands it a host. The host reads the injected tasks manager, logger and file
 * operations, the application and the lifecycle runner, and formats the overwrite and skip
 * messages with the names in bold. Injection in init runs before host and presenter are
 * initialised, because Kotlin runs property initialisers and init blocks in declaration order.
 * fileConflictModel returns that same presenter on every call.
 */
package viewmodel

import android.app.Application
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.style.StyleSpan
import app.di.StrictModeWrapper
import app.filetasks.AppFileTasksManager
import app.snackbar.FileActionMenuMap
import com.evvitia.filesystems.file.operations.conflict.FileConflictPresenter
import com.evvitia.filesystems.file.operations.tasks.FileTask
import com.evvitia.filesystems.operations.FileOperations
import com.evvitia.filesystems.util.log.AppLogger
import com.zenrevan.androidclient.R
import javax.inject.Inject
import ui.lifecycle.BaseViewModel
import ui.lifecycle.LifecycleTaskRunner

/**
 * Keeps FileConflictDialog's presenter across configuration changes; the tasks manager, logger and
 * file operations come from the app's component.
 */
class FileConflictViewModel(private val app: Application) : BaseViewModel(app) {

    @Inject
    lateinit var tasksManager: AppFileTasksManager

    @Inject
    lateinit var logger: AppLogger

    @Inject
    lateinit var fileOperations: FileOperations

    init {
        // Fills the three lateinit fields; reading any of them before this line would throw
        // UninitializedPropertyAccessException.
        StrictModeWrapper.appComponent.inject(this)
    }

    private val host = object : FileConflictPresenter.Host {
        override val tasksManager get() = this@FileConflictViewModel.tasksManager
        override val logger get() = this@FileConflictViewModel.logger
        override val application get() = app
        override val renamer get() = fileOperations
        // The runner comes from BaseViewModel and launches into viewModelScope, so the presenter's
        // work ends with this model.
        override val presenterParams: LifecycleTaskRunner get() = taskRunner

        override fun formatOverwriteMessage(parentName: String, currentFileName: String): SpannableString =
            boldNames(app.getString(R.string.file_conflict_overwrite_message, currentFileName, parentName),
                currentFileName, parentName)

        override fun formatSkipMessage(
            parentName: String,
            currentFileName: String,
            errorMessage: String,
            task: FileTask
        ): SpannableString {
            // The task's type selects the operation's name, which fills the skip message's first
            // placeholder ahead of the file name, folder name and error text.
            val operation = app.getString(FileActionMenuMap.operationRes(task.type))
            return boldNames(app.getString(R.string.file_conflict_skip_message, operation, currentFileName, parentName, errorMessage),
                currentFileName, parentName)
        }
    }

    private val presenter = FileConflictPresenter(host)

    fun fileConflictModel(): FileConflictPresenter = presenter

    /** The file and folder names stand out in bold in the message. */
    private fun boldNames(text: String, vararg names: String): SpannableString {
        val spannable = SpannableString(text)
        for (name in names) {
            // indexOf finds only the first occurrence, so in "Replace a.txt in a.txt?" both names
            // bold the same first span, [8, 13).
            val start = text.indexOf(name)
            // An empty name would match at index 0 with a zero-length span, and a name the
            // translated text lacks gives -1; both are skipped.
            if (name.isNotEmpty() && start >= 0) {
                spannable.setSpan(StyleSpan(Typeface.BOLD), start, start + name.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            }
        }
        return spannable
    }
}

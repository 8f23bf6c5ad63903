/*
 * Each property forwards straight to the matching getter or setter and stores nothing, so every
 * read returns the selection's value at that moment, not a copy taken earlier.
 */
package com.evvitia.filesystems.file.operations.tasks

import android.net.Uri
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.operations.FsFile
import com.evvitia.filesystems.util.async.PublicObservable

/** FileTaskSelection's state in the property form that its Kotlin callers read and set. */
val FileTaskSelection.taskType: FileTask.Type?
    get() = getTaskType()

val FileTaskSelection.selectedFiles: List<FsFile>
    get() = getSelectedFiles()

val FileTaskSelection.selectedUris: List<Uri>
    get() = getSelectedUris()

val FileTaskSelection.stateObservable: PublicObservable<Unit?>
    get() = getStateObservable()

/**
 * The writable properties hand null to the setter unchanged.
 */
var FileTaskSelection.targetUrl: FsUrl?
    get() = getTargetUrl()
    set(value) = setTargetUrl(value)

var FileTaskSelection.pendingFlag: Boolean?
    get() = getPendingFlag()
    set(value) = setPendingFlag(value)

var FileTaskSelection.secondaryType: FileTask.Type?
    get() = getSecondaryType()
    set(value) = setSecondaryType(value)

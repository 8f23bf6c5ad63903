package com.evvitia.filesystems.util.async

import com.evvitia.filesystems.operations.OperationProgress

fun TaskScope.onStartCancellable(worker: suspend (OperationProgress) -> Unit): ScopedTask {
        val progress = OperationProgress()
        return createTask { worker(progress) }
                .withHandle { progress.cancel() }
}

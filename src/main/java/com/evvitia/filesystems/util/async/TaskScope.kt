package com.evvitia.filesystems.util.async

import com.evvitia.filesystems.operations.OperationProgress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import java.util.concurrent.ConcurrentLinkedQueue

class TaskScope(private val coroutineScope: CoroutineScope = GlobalScope) {
    private val taskQueue: ConcurrentLinkedQueue<ScopedTask> = ConcurrentLinkedQueue<ScopedTask>()
    private val sequentialMutex: Mutex = Mutex()
    private val optionalMutex: Mutex = Mutex()
    @Volatile
    private var job: Job? = null

    fun cancel() {
        // Clearing the queue stops any drain loop from taking further queued tasks.
        taskQueue.clear()
        job?.cancel()
    }

    fun createTask(worker: suspend () -> Unit): ScopedTask = ScopedTask(this, worker, null, null, null)

    fun onStartCancellable(worker: suspend (OperationProgress) -> Unit): ScopedTask {
        val progress = OperationProgress()
        return createTask { worker(progress) }
                .withHandle { progress.cancel() }
    }

    /**
     * Convenient method to create and start a task.
     */
    fun start(block: suspend () -> Unit) {
        createTask(block).start()
    }

    /**
     * Starts single task. Cancels all other queued tasks
     */
    fun start(task: ScopedTask) {
        // Locked so that cancelling the previous job and launching the new one happen as one step
        // for concurrent callers.
        synchronized(this) {
            cancel()
            // Callbacks run on the main thread (they set LiveData values); the worker runs on IO (launchAsync).
            job = coroutineScope.launch(Dispatchers.Main) {
                task.performStart(null)
            }
        }
    }

    /**
     * Starts task only if "optionalMutex" is not held by another task
     */
    fun startOptionally(task: ScopedTask) {
        job = coroutineScope.launch(Dispatchers.Main) {
            // tryLock does not wait: if another task holds the lock, this task is dropped without
            // running.
            if (optionalMutex.tryLock()) {
                try {
                    task.performStart(null)
                } finally {
                    optionalMutex.unlock()
                }
            }
        }
    }

    /**
     * Important: all safely started tasks are run in "optionalMutex", so they will not overlap
     */
    fun startSafely(task: ScopedTask) {
        cancel()
        job = coroutineScope.launch(Dispatchers.Main) {
            task.performStart(optionalMutex)
        }
    }

    fun startSequentially(task: ScopedTask) {
        // Queued before launching, so whichever launch holds the mutex next drains it; later
        // launches may find the queue empty.
        taskQueue.offer(task)
        job = coroutineScope.launch(Dispatchers.Main) {
            sequentialMutex.withLock {
                // Queued tasks run one at a time, in the order they were offered.
                while (taskQueue.isNotEmpty()) {
                    taskQueue.poll()?.let {
                        it.performStart(optionalMutex)
                    }
                }
            }
        }
    }
}

package executor

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Runs tasks in order of submission on [threads] background threads; a task that throws hands its
 * error to [onError] and the following tasks still run. Tasks submitted after [shutdown] are dropped.
 */
class ReferenceExecutor(threads: Int, private val onError: (Throwable) -> Unit) {
    private val executor: ExecutorService = Executors.newFixedThreadPool(threads)

    fun execute(task: () -> Unit) {
        if (executor.isShutdown) return
        executor.execute {
            try {
                task()
            } catch (t: Throwable) {
                onError(t)
            }
        }
    }

    fun shutdown() {
        executor.shutdown()
    }
}

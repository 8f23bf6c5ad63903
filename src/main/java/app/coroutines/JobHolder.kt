/*
 * Holds the job most recently launched by replaceJob, so that it can be cancelled on demand or
 * when the next block starts.
 */
package app.coroutines

import com.evvitia.filesystems.util.lifecycle.launchAsync
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class JobHolder {
   /**
    * Volatile so that cancelJob, which is not synchronized, sees the latest job from any thread.
    */
   @Volatile
   private var job: Job? = null

   fun cancelJob() {
      val currentJob = this.job
      currentJob?.cancel(null)
   }

   // Cancels the previous job before launching the new block.
   @Synchronized
   fun replaceJob(block: suspend CoroutineScope.() -> Unit) {
      this.cancelJob()
      this.job = launchAsync(block)
   }
}

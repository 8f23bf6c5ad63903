package app.coroutines;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

import kotlinx.coroutines.Job;

/**
 * Holds at most one launched job; a new launch always cancels the one before it.
 */
public final class JobHolder {
   private volatile Job job;

   public final void cancelJob() {
      // The volatile field is read once, so the null check and the call use the same job.
      Job currentJob = this.job;
      if (currentJob != null) {
         currentJob.cancel((java.util.concurrent.CancellationException) null);
      }
   }

   // Cancels the previous job before launching the new block.
   public final synchronized void replaceJob(Function2 block) {
      Intrinsics.checkNotNullParameter(block, "block");
      this.cancelJob();
      this.job = UtilExtensionsKt.launchAsync(block);
   }
}

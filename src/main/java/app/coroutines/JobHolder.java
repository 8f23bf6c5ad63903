package app.coroutines;

import functions.SuspendFunction2;

import app.support.Intrinsics;

import com.evvitia.filesystems.util.lifecycle.UtilExtensionsKt;

import kotlinx.coroutines.u_2;

/**
 * Holds at most one launched job; a new launch always cancels the one before it.
 */
public final class JobHolder {
   private volatile u_2 job;

   public final void cancelJob() {
      // The volatile field is read once, so the null check and the call use the same job.
      u_2 currentJob = this.job;
      if (currentJob != null) {
         u_2.a_2.a(currentJob, null, 1, null);
      }
   }

   // Cancels the previous job before launching the new block.
   public final synchronized void replaceJob(SuspendFunction2 block) {
      Intrinsics.checkNotNullParameter(block, "block");
      this.cancelJob();
      this.job = UtilExtensionsKt.launchAsync(block);
   }
}

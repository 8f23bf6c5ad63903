/*
 * A CoroutineScope whose context is only a parentless Job; cancel cancels that Job and with it
 * every coroutine started in this scope.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.JobKt;
import kotlinx.coroutines.CompletableJob;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Job;

public final class ScopeHolder implements CoroutineScope {
   private final CompletableJob job;

   public ScopeHolder() {
      // No dispatcher is in the context, so builders without one use the default dispatcher.
      this.job = JobKt.Job((Job) null);
   }

   public final void cancel() {
      JobKt.cancel(this.job, (java.util.concurrent.CancellationException) null);
   }

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.job;
   }
}

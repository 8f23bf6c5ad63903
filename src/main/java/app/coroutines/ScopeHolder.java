package app.coroutines;

import scope.CoroutineScope;
import scope.JobBuilders;
import scope.CompletableJob;

import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.v_2;

/**
 * Scope whose coroutine context is only its own job; no dispatcher or other element is added here.
 */
public final class ScopeHolder implements CoroutineScope {
   private final CompletableJob job;

   public ScopeHolder() {
      this.job = JobBuilders.newJob(null, 1, null);
   }

   public final void cancel() {
      v_2.f(this.job, null, 1, null);
   }

   @Override
   public CoroutineContext getCoroutineContext() {
      return this.job;
   }
}

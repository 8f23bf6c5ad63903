/*
 * Probe hooks that only reject null arguments. The creation probe hands back the same continuation
 * it was given, and the resume and completion probes have no other effect.
 */
package coroutines.internal;

import kotlin.coroutines.Continuation;

import kotlin.jvm.internal.Intrinsics;

public abstract class CoroutineProbesKt {
   public static final Continuation probeCoroutineCreated(Continuation completion) {
      Intrinsics.checkNotNullParameter(completion, "completion");
      return completion;
   }

   public static final void probeCoroutineResumed(Continuation frame) {
      Intrinsics.checkNotNullParameter(frame, "frame");
   }

   public static final void probeCoroutineCompleted(Continuation frame) {
      Intrinsics.checkNotNullParameter(frame, "frame");
   }
}

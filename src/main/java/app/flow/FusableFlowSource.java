/*
 * Flow that can be fused with a coroutine context, a buffer capacity and an overflow strategy,
 * producing a new Flow. FuseDefaults is the static bridge that fills in omitted arguments before
 * calling fuseWith.
 */
package app.flow;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;

import kotlinx.coroutines.channels.BufferOverflow;
import kotlinx.coroutines.flow.Flow;

public interface FusableFlowSource extends Flow {
    Flow fuseWith(CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow);

    abstract class FuseDefaults {
        // Bits of mask mark arguments that take their default value
        public static Flow fuse$default(FusableFlowSource fusableFlowSource, CoroutineContext coroutineContext, int capacity, BufferOverflow bufferOverflow, int mask, Object marker) {
            // A non-null marker means a super call with defaults, which this bridge rejects.
            // Example: mask 6 keeps the given context but sets capacity to -3 and overflow to
            // SUSPEND.
            if (marker != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: fuse");
            } else if ((mask & 1) != 0) {
                coroutineContext = EmptyCoroutineContext.INSTANCE;
            }
            if ((mask & 2) != 0) {
                capacity = -3;
            }
            if ((mask & 4) != 0) {
                bufferOverflow = BufferOverflow.SUSPEND;
            }
            return fusableFlowSource.fuseWith(coroutineContext, capacity, bufferOverflow);
        }
    }
}

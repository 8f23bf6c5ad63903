package coroutines.internal;

/**
 * A coroutine frame that links to the frame of its caller.
 */
public interface CoroutineFrame {
   /**
    * Null when this frame has no caller frame.
    */
   CoroutineFrame getCallerFrame();
}

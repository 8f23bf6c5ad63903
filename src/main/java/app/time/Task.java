package app.time;

import com.evvitia.filesystems.util.async.TaskScope;

/** Contract for tasks that may suspend and resume asynchronously. */
public interface Task {
  /**
   * Results come back as Object, so callers must cast them themselves.
   */
  Object run(TaskScope scope, kotlin.coroutines.Continuation continuation);
}

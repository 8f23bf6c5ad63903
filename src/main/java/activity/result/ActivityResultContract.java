/*
 * Abstract contract that turns an input into an Intent for launching an activity, then turns the
 * returned result code and Intent back into an output.
 */
package activity.result;

import android.content.Context;
import android.content.Intent;

public abstract class ActivityResultContract<I, O> {
    public abstract Intent createIntent(Context context, Object obj);

    public abstract Object parseResult(int i, Intent intent);

    /**
     * Returning null by default means no result is offered without launching; subclasses may
     * override this to answer at once.
     */
    public SynchronousResult getSynchronousResult(Context context, Object obj) {
        return null;
    }

    public static final class SynchronousResult<T> {
        private final T value;

        public SynchronousResult(T t) {
            this.value = t;
        }

        public final T getValue() {
            return this.value;
        }
    }
}

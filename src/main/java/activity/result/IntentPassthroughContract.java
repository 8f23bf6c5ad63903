/*
 * Launches the caller's own Intent unchanged and hands back the result code and data Intent
 * together as an ActivityResult. It extends the androidx contract base class rather than the one
 * in this package.
 */
package activity.result;

import android.content.Context;
import android.content.Intent;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.contract.ActivityResultContract;

public final class IntentPassthroughContract extends ActivityResultContract<Intent, ActivityResult> {
    public static final Companion Companion = new Companion();

    @Override
    public Intent createIntent(Context context, Intent obj) {
        // Delegates to buildIntent, which returns the same Intent reference it was given.
        return buildIntent(context, (Intent) obj);
    }

    public Intent buildIntent(Context context, Intent intent) {
        return intent;
    }

    @Override
    public ActivityResult parseResult(int i, Intent intent) {
        return new ActivityResult(i, intent);
    }

    public static final class Companion {
        private Companion() {
        }
    }
}

/*
 * Keeps a Context and, for code in this package only, resolves its Application through Hilt's
 * context helper.
 */
package app.context;

import android.app.Application;
import android.content.Context;

public final class ContextHolder {

    public ContextHolder(Context context) {
        super();
        this.context = context;
    }

    Application getApplication() {
        return dagger.hilt.android.internal.Contexts.getApplication(this.context);
    }

    private final Context context;
}

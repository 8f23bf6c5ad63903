/*
 * Finds a Hilt entry point for any Android context by resolving the application behind it, after
 * rejecting a null context or entry-point class.
 */
package app.entrypoint;

import kotlin.jvm.internal.Intrinsics;

import android.content.Context;

public final class EntryPointLocator {

    public static final EntryPointLocator instance = new EntryPointLocator();

    private EntryPointLocator() {
    }

    public static Object getEntryPoint(Context context, Class entryPoint) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(entryPoint, "entryPoint");
        // Going through getApplicationContext lets an activity or service context reach the same
        // application-level component.
        return dagger.hilt.EntryPoints.get(dagger.hilt.android.internal.Contexts.getApplication(context.getApplicationContext()), entryPoint);
    }

}

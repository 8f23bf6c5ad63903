package app.entrypoint;

import L4.i_2;

import android.content.Context;

public final class EntryPointLocator {

    public static final EntryPointLocator instance = new EntryPointLocator();

    private EntryPointLocator() {
    }

    public static Object getEntryPoint(Context context, Class entryPoint) {
        i_2.f(context, "context");
        i_2.f(entryPoint, "entryPoint");
        // Always resolves from the application context, whatever Context is passed in.
        return n4.a_2.a(r4.a_2.a(context.getApplicationContext()), entryPoint);
    }

}

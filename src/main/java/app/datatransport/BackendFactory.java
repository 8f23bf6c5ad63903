package app.datatransport;

import android.content.Context;

/**
 * Builds a new Uploader on every get call from the three providers.
 */
public final class BackendFactory implements R0.b_2
{
    private final x4.a_2 context;
    private final x4.a_2 backendName;
    private final x4.a_2 priority;

    public BackendFactory(x4.a_2 context, x4.a_2 backendName, x4.a_2 priority)
    {
        this.context = context;
        this.backendName = backendName;
        this.priority = priority;
    }

    public static BackendFactory create(x4.a_2 context, x4.a_2 backendName, x4.a_2 priority)
    {
        return new BackendFactory(context, backendName, priority);
    }

    public static Uploader newInstance(Context context, String backendName, int priority)
    {
        return new Uploader(context, backendName, priority);
    }

    @Override
    public Uploader get()
    {
        // The priority provider must yield a non-null Integer. It is unboxed to int, so a null
        // value throws NullPointerException.
        return newInstance((Context) this.context.get(), (String) this.backendName.get(), (Integer) this.priority.get());
    }
}

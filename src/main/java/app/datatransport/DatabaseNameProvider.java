package app.datatransport;

import android.content.Context;

/**
 * Supplies the database name from StorageUtils.storageFor. The name is derived afresh from the
 * context on every get call.
 */
public final class DatabaseNameProvider implements R0.b_2
{
    private final x4.a_2 contextProvider;

    public DatabaseNameProvider(x4.a_2 contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    public static DatabaseNameProvider create(x4.a_2 contextProvider)
    {
        return new DatabaseNameProvider(contextProvider);
    }

    public static String provideDatabaseName(Context context)
    {
        return (String) R0.d_2.c(StorageUtils.storageFor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get()
    {
        return provideDatabaseName((Context) this.contextProvider.get());
    }
}

/*
 * Dagger factory that supplies the database name StorageUtils.storageFor derives from a Context,
 * read from its provider on each get().
 */
package app.datatransport;

import android.content.Context;

public final class DatabaseNameProvider implements com.google.android.datatransport.runtime.dagger.internal.Factory
{
    private final javax.inject.Provider contextProvider;

    public DatabaseNameProvider(javax.inject.Provider contextProvider)
    {
        this.contextProvider = contextProvider;
    }

    public static DatabaseNameProvider create(javax.inject.Provider contextProvider)
    {
        return new DatabaseNameProvider(contextProvider);
    }

    public static String provideDatabaseName(Context context)
    {
        // A null result from storageFor is rejected with a NullPointerException carrying this
        // message.
        return (String) com.google.android.datatransport.runtime.dagger.internal.Preconditions.checkNotNull(StorageUtils.storageFor(context), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public String get()
    {
        return provideDatabaseName((Context) this.contextProvider.get());
    }
}

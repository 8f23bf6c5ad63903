/*
 * Static provider bridge that exposes the given UnixPartitionsManagerImpl as a
 * UnixPartitionsManager through AppModule2, throwing if the module returns null.
 */
package app.di;

import partitions.UnixPartitionsManagerImpl;

import com.evvitia.filesystems.partitions.UnixPartitionsManager;

public abstract class UnixPartitionsFactory implements javax.inject.Provider {
    public static UnixPartitionsManager provideUnixPartitionsManager(AppModule2 appModule2, UnixPartitionsManagerImpl unixPartitionsManagerImpl) {
        return (UnixPartitionsManager) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.provideUnixPartitionsManager(unixPartitionsManagerImpl));
    }
}

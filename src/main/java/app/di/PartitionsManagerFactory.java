/*
 * Static provider bridge that exposes the given PartitionsManagerImpl as a PartitionsManager
 * through AppModule2, throwing if the result is null.
 */
package app.di;

import partitions.PartitionsManagerImpl;

import com.evvitia.filesystems.partitions.PartitionsManager;

public abstract class PartitionsManagerFactory implements javax.inject.Provider {
    public static PartitionsManager providePartitionsManager(AppModule2 appModule2, PartitionsManagerImpl partitionsManagerImpl) {
        return (PartitionsManager) dagger.internal.Preconditions.checkNotNullFromProvides(appModule2.providePartitionsManager(partitionsManagerImpl));
    }
}

package app.di;

import partitions.PartitionsManagerImpl;

import com.evvitia.filesystems.partitions.PartitionsManager;

public abstract class PartitionsManagerFactory implements x4.a_2 {
    /**
     * Returns the given implementation as the interface, through the module.
     */
    public static PartitionsManager providePartitionsManager(AppModule2 appModule2, PartitionsManagerImpl partitionsManagerImpl) {
        return (PartitionsManager) w4.d_2.d(appModule2.providePartitionsManager(partitionsManagerImpl));
    }
}

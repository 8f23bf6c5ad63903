package app.di;

import partitions.UnixPartitionsManagerImpl;

import com.evvitia.filesystems.partitions.UnixPartitionsManager;

public abstract class UnixPartitionsFactory implements x4.a_2 {
    /**
     * Returns the given UnixPartitionsManagerImpl as the interface, through the module.
     */
    public static UnixPartitionsManager provideUnixPartitionsManager(AppModule2 appModule2, UnixPartitionsManagerImpl unixPartitionsManagerImpl) {
        return (UnixPartitionsManager) w4.d_2.d(appModule2.provideUnixPartitionsManager(unixPartitionsManagerImpl));
    }
}

/*
 * Binds the shared file provider to this app. It injects the partition, remote-operation and
 * logging dependencies after app initialization. It supplies a StorageManager only where
 * partitions are supported, and it builds content URIs under the app's provider authority.
 */
package com.zenrevan.androidclient.file.provider

import javax.inject.Inject
import android.content.Context
import android.net.Uri
import android.os.storage.StorageManager
import com.zenrevan.androidclient.base.NoklApp
import com.evvitia.filesystems.connections.FsUrl
import com.evvitia.filesystems.file.provider.FsFileProvider
import com.evvitia.filesystems.util.log.AppLogger
import app.di.StrictModeWrapper
import com.evvitia.filesystems.partitions.PartitionsManager
import api.RemoteApi

/**
 * FsFileProvider serving URIs under the com.zenrevan.androidclient.provider authority.
 */
class NoklFileProvider : FsFileProvider() {

    @Inject
    override lateinit var partitionsManager: PartitionsManager
    @Inject
    override lateinit var fileOperations: RemoteApi
    @Inject
    override lateinit var logger: AppLogger

    /**
     * Resolved on first access. It is null where partitions are unsupported, so on such devices
     * the base class gets no StorageManager.
     */
    override val storageManager: StorageManager? by lazy {
        if (PartitionsManager.isSupported()) {
            context?.getSystemService(Context.STORAGE_SERVICE) as StorageManager
        } else {
            null
        }
    }

    override fun initialize() {
        (context?.applicationContext as NoklApp).initializer.ensureInitialized()

        // Injection follows app initialization, and the lateinit fields stay unset until it runs.
        StrictModeWrapper.appComponent.inject(this)
    }

    companion object {
        fun buildProviderUri(url: FsUrl): Uri {
            // This authority must match the one the provider is registered under, or the built
            // URIs will not reach this provider.
            return FsFileProvider.buildUri("com.zenrevan.androidclient.provider", url)
        }
    }
}

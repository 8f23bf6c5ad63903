/*
 * Publishes the device's partitions as local roots and guesses a root's platform from its comment.
 * After observePartitions registers the sticky observer, each partitions list that is delivered is
 * turned into an array of FsUrl and passed to api.updateLocalRoots.
 */
package com.evvitia.filesystems.connections

import app.partition.Partition
import roots.ConnectionRoots
import com.evvitia.filesystems.partitions.PartitionsManager
import com.evvitia.filesystems.util.lifecycle.containsAny
import java.util.concurrent.CopyOnWriteArraySet

abstract class LocalRootsManager(
    private val api: ConnectionRoots,
    private val partitionsManager: PartitionsManager
) {
    /**
     * The first matching branch wins, so order matters. "Android storage" yields Linux because
     * "storage" is tested before "android", while "Windows PC" yields Windows.
     */
    fun detectPlatform(fsRootComment: String): FsRoot.Platform {
        return when {
            fsRootComment.containsAny(true, "unix", "linux", "storage") -> FsRoot.Platform.Linux
            fsRootComment.containsAny(true, "shared by") -> FsRoot.Platform.SharedFolder
            fsRootComment.contains("android", true) -> FsRoot.Platform.Android
            fsRootComment.contains("mac", true) -> FsRoot.Platform.MacOS
            fsRootComment.contains("ios", true) -> FsRoot.Platform.iOS
            fsRootComment.contains("windows", true) -> FsRoot.Platform.Windows
            else -> FsRoot.Platform.Unknown
        }
    }

    fun observePartitions() {
        partitionsManager.partitionsObservable.addStickyObserver(::updateLocalRoots)
    }

    /**
     * Each partition becomes a special root with an empty path. The whole array is handed over on
     * every update.
     */
    private fun updateLocalRoots(partitions: List<Partition>) {
        val roots = partitions.map {
            FsUrl.fromPartition(it)
        }.toTypedArray()
        api.updateLocalRoots(roots)
    }

    companion object {
        private val rootsSet = CopyOnWriteArraySet<String>()
    }
}

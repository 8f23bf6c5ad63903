/*
 * Describes a Cache task: the folder to cache into, an absolute path of a cache folder, the
 * content URIs to cache and an optional cache name. The target folder is handed to FileTask as the
 * task's only file, and its URL is passed as the URL argument. The getters expose the constructor
 * values unchanged.
 */
package com.evvitia.filesystems.file.operations.tasks;

import android.net.Uri;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.file.operations.FsFile;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CacheTask extends FileTask {
    private final String cacheFolderAbsolutePath;
    private final String cacheName;
    private final FsFile targetFolder;
    private final List<Uri> uris;

    public CacheTask(@NotNull FsFile targetFolder, @NotNull String cacheFolderAbsolutePath, @NotNull List<Uri> uris, @Nullable String cacheName) {
        // The super call runs before the null checks below. A null targetFolder therefore throws a
        // NullPointerException at getUrl() before the named check can run.
        super(FileTask.Type.Cache, java.util.Collections.singletonList(targetFolder), targetFolder.getUrl(), null);
        Intrinsics.checkNotNullParameter(targetFolder, "targetFolder");
        Intrinsics.checkNotNullParameter(cacheFolderAbsolutePath, "cacheFolderAbsolutePath");
        Intrinsics.checkNotNullParameter(uris, "uris");
        this.targetFolder = targetFolder;
        this.cacheFolderAbsolutePath = cacheFolderAbsolutePath;
        this.uris = uris;
        // cacheName may be null, and no default is put in its place.
        this.cacheName = cacheName;
    }

    public final String getCacheFolderAbsolutePath() {
        return this.cacheFolderAbsolutePath;
    }

    public final String getCacheName() {
        return this.cacheName;
    }

    public final FsFile getTargetFolder() {
        return this.targetFolder;
    }

    public final List<Uri> getUris() {
        return this.uris;
    }
}

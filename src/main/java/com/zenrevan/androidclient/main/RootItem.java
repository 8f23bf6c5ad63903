/*
 * Sidebar entry for a file system root, holding the FsRoot and its platform alongside the title,
 * icon and info text it passes to SidebarItem.
 */
package com.zenrevan.androidclient.main;

import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.connections.FsRoot;
import com.evvitia.filesystems.util.ui.UiText;

public final class RootItem extends SidebarItem {

    private final FsRoot.Platform platform;

    private final FsRoot root;

    public final FsRoot.Platform getPlatform() {
        return platform;
    }

    public final FsRoot getRoot() {
        return root;
    }

    /**
     * text, root and platform are checked for null and rejected, while info may be null. The check
     * on text runs only after the superclass has already stored it.
     */
    public RootItem(UiText text, int iconId, UiText info, FsRoot root, FsRoot.Platform platform) {
        super(iconId, text, info, null);
        Intrinsics.checkNotNullParameter(text, "text");
        Intrinsics.checkNotNullParameter(root, "root");
        Intrinsics.checkNotNullParameter(platform, "platform");
        this.root = root;
        this.platform = platform;
    }

}

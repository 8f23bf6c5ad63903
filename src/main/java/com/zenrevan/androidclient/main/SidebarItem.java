/*
 * Immutable base for sidebar entries, holding an icon resource id, a title and a subtitle that
 * subclasses here may leave null.
 */
package com.zenrevan.androidclient.main;

import com.evvitia.filesystems.util.ui.UiText;

import kotlin.jvm.internal.DefaultConstructorMarker;

public abstract class SidebarItem {

    private final UiText subtitle;

    private final int iconResId;

    private final UiText title;

    // Synthetic constructor used by the subclasses
    public SidebarItem(int iconResId, UiText title, UiText subtitle, DefaultConstructorMarker marker) {
        // The marker parameter is never read, and the subclasses here pass null for it.
        this(iconResId, title, subtitle);
    }

    public final UiText getSubtitle() {
        return subtitle;
    }

    public final int getIconResId() {
        return iconResId;
    }

    public final UiText getTitle() {
        return title;
    }

    /**
     * Private, so subclasses have to go through the public constructor that takes the marker.
     */
    private SidebarItem(int iconResId, UiText title, UiText subtitle) {
        this.iconResId = iconResId;
        this.title = title;
        this.subtitle = subtitle;
    }

}

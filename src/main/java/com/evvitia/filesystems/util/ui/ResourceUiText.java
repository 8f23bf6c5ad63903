/*
 * Resource variant of UiText: a string resource id plus format arguments, which UiText.resolve and
 * the view helpers read through the getters.
 */
package com.evvitia.filesystems.util.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;

public final class ResourceUiText extends UiText {
    private final int resId;
    @NotNull
    private final Object[] formatArgs;

    public ResourceUiText(int resId, @NotNull Object... args) {
        super((DefaultConstructorMarker)null);
        this.resId = resId;
        // The array is stored as passed, not copied, so later changes to it change the resolved
        // text.
        this.formatArgs = args;
    }

    // Default-argument constructor: bit 2 of the mask means no format arguments were given.
    public ResourceUiText(int resId, Object[] args, int mask, DefaultConstructorMarker marker) {
        // For example, a mask with bit 2 set gives an empty array, so resolve makes a plain
        // getString(resId) call with no formatting.
        this(resId, (mask & 2) != 0 ? new Object[0] : args);
    }

    @NotNull
    public final Object[] getFormatArgs() {
        return this.formatArgs;
    }

    public final int getResId() {
        return this.resId;
    }
}

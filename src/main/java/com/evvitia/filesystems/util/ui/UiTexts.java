/*
 * Holds one shared PlainUiText built once at class load; every getEmptyText call returns that same
 * instance.
 */
package com.evvitia.filesystems.util.ui;

import org.jetbrains.annotations.NotNull;

public abstract class UiTexts {
    @NotNull
    private static final PlainUiText emptyText = new PlainUiText("");

    @NotNull
    public static final PlainUiText getEmptyText() {
        return emptyText;
    }
}

package com.evvitia.filesystems.util.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * Text for the UI that is already a plain string and needs no Context to resolve.
 */
public final class PlainUiText extends UiText {
    @NotNull
    private final String text;

    public PlainUiText(@NotNull String text) {
        super((DefaultConstructorMarker)null);
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
    }

    @NotNull
    public final String getText() {
        return this.text;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || other instanceof PlainUiText && this.text.equals(((PlainUiText)other).text);
    }

    @Override
    public int hashCode() {
        return this.text.hashCode();
    }
}

/*
 * Base for UI text with two variants, plain strings and string resources with format arguments.
 * resolve turns either one into a String against a Context. Plain text is returned unchanged, and
 * resource text goes through Context.getString, formatted only when arguments exist. Any other
 * subtype throws NoWhenBranchMatchedException.
 */
package com.evvitia.filesystems.util.ui;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

import android.content.Context;

import java.util.Arrays;

import kotlin.NoWhenBranchMatchedException;

/**
 * Text for the UI, either a string resource with format arguments or a plain string,
 * resolved against a Context when needed.
 */
public abstract class UiText {
    /**
     * Subclasses reach the private constructor only through this one, passing a null marker.
     */
    public UiText(DefaultConstructorMarker marker) {
        this();
    }

    private UiText() {
    }

    @NotNull
    public final String resolve(@NotNull Context context) {
        String text;
        if (this instanceof PlainUiText) {
            text = ((PlainUiText)this).getText();
        } else {
            if (!(this instanceof ResourceUiText)) {
                throw new NoWhenBranchMatchedException();
            }

            // With no arguments, getString(resId) returns the raw text without formatting, so a
            // resource such as "50%" comes back unchanged.
            if (((ResourceUiText)this).getFormatArgs().length == 0) {
                text = context.getString(((ResourceUiText)this).getResId());
                Intrinsics.checkNotNullExpressionValue(text, "{\n                if (ar\u2026          }\n            }");
            } else {
                // A copy of the arguments is passed as the varargs, so formatting works on that
                // copy rather than on the stored array.
                text = context.getString(((ResourceUiText)this).getResId(), Arrays.copyOf(((ResourceUiText)this).getFormatArgs(), ((ResourceUiText)this).getFormatArgs().length));
                Intrinsics.checkNotNullExpressionValue(text, "{\n                if (ar\u2026          }\n            }");
            }
        }

        return text;
    }
}

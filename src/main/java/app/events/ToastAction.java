package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.evvitia.filesystems.util.ui.UiText;

/**
 * Toast request holding non-null text and a duration value.
 */
public final class ToastAction extends UiAction {
    private final int duration;
    private final UiText text;

    public ToastAction(UiText text, int duration) {
        super(null);
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.duration = duration;
    }

    public final int getDuration() {
        return this.duration;
    }

    public final UiText getText() {
        return this.text;
    }

    public ToastAction(UiText text, int duration, int mask, DefaultConstructorMarker constructorMarker) {
        // Bit 2 of mask marks duration as defaulted, which gives 1. For example, mask 2 with
        // duration 0 gives 1.
        this(text, (mask & 2) != 0 ? 1 : duration);
    }
}

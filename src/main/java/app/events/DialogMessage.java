package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import com.evvitia.filesystems.util.ui.UiText;

/**
 * Dialog content. Only the text is required; the secondary text, both buttons and the duration
 * in seconds may be null.
 */
public final class DialogMessage extends UiMessage {
    private final Function0 firstButton;
    private final Integer durationInSeconds;
    private final Function0 secondButton;
    private final UiText secondaryText;
    private final UiText text;

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton) {
        this(text, secondaryText, firstButton, secondButton, null);
    }

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton, Integer durationInSeconds) {
        super(null);
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.secondaryText = secondaryText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.durationInSeconds = durationInSeconds;
    }

    public final UiText getSecondaryText() {
        return this.secondaryText;
    }

    public final Integer getDurationInSeconds() {
        return this.durationInSeconds;
    }

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton, Integer durationInSeconds, int mask, DefaultConstructorMarker constructorMarker) {
        // Bit 16 of mask marks durationInSeconds as defaulted, so it becomes null. For example,
        // mask 16 with durationInSeconds 5 gives null. All other values pass through unchanged.
        this(text, secondaryText, firstButton, secondButton, (mask & 16) != 0 ? null : durationInSeconds);
    }

    public final Function0 getFirstButton() {
        return this.firstButton;
    }

    public final Function0 getSecondButton() {
        return this.secondButton;
    }

    public final UiText getText() {
        return this.text;
    }
}

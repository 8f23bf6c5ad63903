package app.events;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function0;

import com.evvitia.filesystems.util.ui.UiText;

/**
 * Dialog content. Only the text is required; the secondary text, both buttons and the icon
 * resource may be null.
 */
public final class DialogMessage extends UiMessage {
    private final Function0 firstButton;
    private final Integer iconRes;
    private final Function0 secondButton;
    private final UiText secondaryText;
    private final UiText text;

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton) {
        this(text, secondaryText, firstButton, secondButton, null);
    }

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton, Integer iconRes) {
        super(null);
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.secondaryText = secondaryText;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.iconRes = iconRes;
    }

    public final UiText getSecondaryText() {
        return this.secondaryText;
    }

    public final Integer getIconRes() {
        return this.iconRes;
    }

    public DialogMessage(UiText text, UiText secondaryText, Function0 firstButton, Function0 secondButton, Integer iconRes, int mask, DefaultConstructorMarker constructorMarker) {
        // Bit 16 of mask marks iconRes as defaulted, so it becomes null. For example, mask 16 with
        // iconRes 5 gives null. All other values pass through unchanged.
        this(text, secondaryText, firstButton, secondButton, (mask & 16) != 0 ? null : iconRes);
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

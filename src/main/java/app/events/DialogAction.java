package app.events;

import kotlin.jvm.internal.Intrinsics;

import kotlin.jvm.functions.Function1;

/**
 * Hands the UI a non-null dialog builder through a UiAction.
 */
public final class DialogAction extends UiAction {
    private final Function1 dialogBuilder;

    public DialogAction(Function1 dialogBuilder) {
        super(null);
        Intrinsics.checkNotNullParameter(dialogBuilder, "dialogBuilder");
        this.dialogBuilder = dialogBuilder;
    }

    public final Function1 getDialogBuilder() {
        return this.dialogBuilder;
    }
}

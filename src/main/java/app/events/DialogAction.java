package app.events;

import app.support.Intrinsics;

import app.callbacks.PathNormalizer;

/**
 * Hands the UI a non-null dialog builder through a UiAction.
 */
public final class DialogAction extends UiAction {
    private final PathNormalizer dialogBuilder;

    public DialogAction(PathNormalizer dialogBuilder) {
        Intrinsics.checkNotNullParameter(dialogBuilder, "dialogBuilder");
        super(null);
        this.dialogBuilder = dialogBuilder;
    }

    public final PathNormalizer getDialogBuilder() {
        return this.dialogBuilder;
    }
}

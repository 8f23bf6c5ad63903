/*
 * Builds an AlertDialog for subclasses and routes its three buttons through overridable hooks,
 * each gated by an enable flag. onCreateDialog gets the content view from bindViews and puts it in
 * a MaterialAlertDialogBuilder. It then lets buildDialog finish the dialog and installs a show
 * listener that replaces each existing button's click listener. The flags are read at click time,
 * so subclasses can toggle them while the dialog is open. The builder helpers setRealCancelable
 * and setRequestFocusOnTv record settings on the fragment itself. The TV focus flag is read right
 * after buildDialog returns, so it must be set before then.
 */
package com.evvitia.filesystems.util.ui;

import app.events.ThemeColors;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;

import com.google.android.material.dialog.MaterialAlertDialogBuilder;

/**
 * Base dialog fragment that configures positive/negative/neutral buttons and TV focus.
 */
public abstract class BaseButtonDialogFragment extends AppCompatDialogFragment {
    /**
     * All three default to true, so every hook runs until a subclass turns its button off.
     */
    private boolean positiveButtonEnabled = true;
    private boolean negativeButtonEnabled = true;
    private boolean neutralButtonEnabled = true;
    /**
     * Stays false unless setRequestFocusOnTv is called; it is read once, in onCreateDialog.
     */
    private boolean requestFocusOnTv;

    // region Lifecycle
    @NotNull
    public abstract AlertDialog buildDialog(@NotNull MaterialAlertDialogBuilder builder);

    /**
     * Called first in onCreateDialog; its view becomes the builder's content. buildDialog then
     * receives that builder and must return the dialog to show.
     */
    @NotNull
    public abstract View bindViews(@NotNull LayoutInflater inflater, @Nullable Bundle savedInstanceState);
    // endregion

    // region Button handling
    protected void onPositiveButtonClick() {
    }

    /**
     * Default no-op hooks; each runs from its button's listener only while that button's flag is
     * true.
     */
    protected void onNegativeButtonClick() {
    }

    protected void onNeutralButtonClick() {
    }
    // endregion

    // region Utilities

    private final void attachShowListener(AlertDialog dialog) {
        // Buttons are fetched from inside the show callback, after the dialog has been created.
        dialog.setOnShowListener((argDialog) -> attachShowListener$lambda$0(dialog, this, argDialog));
    }

    private static final void attachShowListener$lambda$0(AlertDialog $this_apply, BaseButtonDialogFragment this$0, DialogInterface argDialog) {
        // -1, -2 and -3 are DialogInterface's positive, negative and neutral button ids; getButton
        // gives null for a button the builder never configured.
        View positiveButton = $this_apply.getButton(-1);
        if (positiveButton != null) {
            // Setting a listener here replaces the builder's own button handling, so tapping no
            // longer dismisses the dialog by itself; hooks must dismiss when needed.
            positiveButton.setOnClickListener((v) -> handlePositiveClick(this$0, v));
        }

        View negativeButton = $this_apply.getButton(-2);
        if (negativeButton != null) {
            negativeButton.setOnClickListener((v) -> handleNegativeClick(this$0, v));
        }

        View neutralButton = $this_apply.getButton(-3);
        if (neutralButton != null) {
            neutralButton.setOnClickListener((v) -> handleNeutralClick(this$0, v));
        }

    }

    private static final void handlePositiveClick(BaseButtonDialogFragment this$0, View it) {
        // A disabled button stays tappable but does nothing, because the flag is checked per click
        // rather than by disabling the view.
        if (this$0.positiveButtonEnabled) {
            this$0.onPositiveButtonClick();
        }

    }

    private static final void handleNegativeClick(BaseButtonDialogFragment this$0, View it) {
        if (this$0.negativeButtonEnabled) {
            this$0.onNegativeButtonClick();
        }

    }

    private static final void handleNeutralClick(BaseButtonDialogFragment this$0, View it) {
        if (this$0.neutralButtonEnabled) {
            this$0.onNeutralButtonClick();
        }

    }

    protected final boolean getNegativeButtonEnabled() {
        return this.negativeButtonEnabled;
    }

    protected final boolean getNeutralButtonEnabled() {
        return this.neutralButtonEnabled;
    }

    protected final boolean getPositiveButtonEnabled() {
        return this.positiveButtonEnabled;
    }

    @NotNull
    @Override
    public final Dialog onCreateDialog(@Nullable Bundle savedInstanceState) {
        // requireActivity throws if the fragment is not attached to an activity.
        LayoutInflater inflater = this.requireActivity().getLayoutInflater();
        Intrinsics.checkNotNullExpressionValue(inflater, "requireActivity().layoutInflater");
        View dialogView = this.bindViews(inflater, savedInstanceState);
        MaterialAlertDialogBuilder builder = (new MaterialAlertDialogBuilder(this.requireContext())).setView(dialogView);
        Intrinsics.checkNotNullExpressionValue(builder, "MaterialAlertDialogBuild\u2026     .setView(dialogView)");
        AlertDialog dialog = this.buildDialog(builder);
        // The listener is attached before the dialog is returned, so it is in place before the
        // dialog is first shown.
        this.attachShowListener(dialog);
        // Only takes effect if setRequestFocusOnTv ran during bindViews or buildDialog.
        if (this.requestFocusOnTv) {
            ThemeColors.INSTANCE.requestTvFocus(dialog);
        }

        return dialog;
    }

    protected final void setNegativeButtonEnabled(boolean negativeButtonEnabled) {
        this.negativeButtonEnabled = negativeButtonEnabled;
    }

    protected final void setNeutralButtonEnabled(boolean neutralButtonEnabled) {
        this.neutralButtonEnabled = neutralButtonEnabled;
    }

    protected final void setPositiveButtonEnabled(boolean positiveButtonEnabled) {
        this.positiveButtonEnabled = positiveButtonEnabled;
    }

    /**
     * Applies cancelability to the fragment rather than the builder, then returns the builder
     * unchanged so the call can sit in a builder chain.
     */
    @NotNull
    protected final MaterialAlertDialogBuilder setRealCancelable(@NotNull MaterialAlertDialogBuilder $this$setRealCancelable, boolean realCancelable) {
        Intrinsics.checkNotNullParameter($this$setRealCancelable, "<this>");
        this.setCancelable(realCancelable);
        return $this$setRealCancelable;
    }

    /**
     * Only records the request and returns the builder; the focus call itself happens in
     * onCreateDialog.
     */
    @NotNull
    protected final MaterialAlertDialogBuilder setRequestFocusOnTv(@NotNull MaterialAlertDialogBuilder $this$setRequestFocusOnTv) {
        Intrinsics.checkNotNullParameter($this$setRequestFocusOnTv, "<this>");
        this.requestFocusOnTv = true;
        return $this$setRequestFocusOnTv;
    }
}

/*
 * Static view helpers shared across screens. They switch visibility, focus a field and post a
 * keyboard request, and adapt Kotlin function objects into click, menu and editor-action
 * listeners. Other helpers turn a UiText into a TextView's text or a TextInputLayout's error,
 * forward edited text as a non-null string, and read or trim an EditText's content. Each one first
 * checks its receiver and function arguments for null.
 */
package com.evvitia.filesystems.util.ui;

import app.events.ThemeColors;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.material.textfield.TextInputLayout;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.StringsKt;

/**
 * Collection of view/widget helpers shared across screens.
 */
public abstract class UiExtensionsKt {
    /**
     * 8, 0 and 4 are View.GONE, VISIBLE and INVISIBLE; GONE also gives up the view's layout space,
     * while INVISIBLE keeps it.
     */
    public static final void setGone(@NotNull View $this$setGone) {
        Intrinsics.checkNotNullParameter($this$setGone, "<this>");
        $this$setGone.setVisibility(8);
    }

    public static final void setVisible(@NotNull View $this$setVisible) {
        Intrinsics.checkNotNullParameter($this$setVisible, "<this>");
        $this$setVisible.setVisibility(0);
    }

    public static final void setInvisible(@NotNull View $this$setInvisible) {
        Intrinsics.checkNotNullParameter($this$setInvisible, "<this>");
        $this$setInvisible.setVisibility(4);
    }

    /**
     * False collapses the view's space; setVisibleOrInvisible below keeps the space instead.
     */
    public static final void setVisibleOrGone(@NotNull View $this$setVisibleOrGone, boolean visible) {
        Intrinsics.checkNotNullParameter($this$setVisibleOrGone, "<this>");
        if (visible) {
            setVisible($this$setVisibleOrGone);
        } else {
            setGone($this$setVisibleOrGone);
        }

    }

    public static final void setVisibleOrInvisible(@NotNull View $this$setVisibleOrInvisible, boolean visible) {
        Intrinsics.checkNotNullParameter($this$setVisibleOrInvisible, "<this>");
        if (visible) {
            setVisible($this$setVisibleOrInvisible);
        } else {
            setInvisible($this$setVisibleOrInvisible);
        }

    }

    public static final void requestFocusAndShowKeyboard(@NotNull EditText $this$requestFocusAndShowKeyboard) {
        Intrinsics.checkNotNullParameter($this$requestFocusAndShowKeyboard, "<this>");
        $this$requestFocusAndShowKeyboard.requestFocus();
        // Focus is taken at once, but the keyboard request is posted to the view's queue to run
        // 500 ms later, through ThemeColors.showSoftKeyboard.
        $this$requestFocusAndShowKeyboard.postDelayed(() -> requestFocusAndShowKeyboard$lambda$0($this$requestFocusAndShowKeyboard), 500L);
    }

    private static final void requestFocusAndShowKeyboard$lambda$0(EditText $this_requestFocusAndKeyboard) {
        Intrinsics.checkNotNullParameter($this_requestFocusAndKeyboard, "$this_requestFocusAndKeyboard");
        ThemeColors.INSTANCE.showSoftKeyboard($this_requestFocusAndKeyboard);
    }

    public static final void setOnViewClick(@NotNull View $this$setOnViewClick, @NotNull Function0 listener) {
        Intrinsics.checkNotNullParameter($this$setOnViewClick, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        // The clicked view is dropped; the listener gets no arguments.
        $this$setOnViewClick.setOnClickListener((v) -> setOnViewClick$lambda$0(listener, v));
    }

    private static final void setOnViewClick$lambda$0(Function0 $listener, View it) {
        Intrinsics.checkNotNullParameter($listener, "$listener");
        $listener.invoke();
    }

    public static final void setOnMenuItemClick(@NotNull MenuItem $this$setOnMenuItemClick, @NotNull Function0 listener) {
        Intrinsics.checkNotNullParameter($this$setOnMenuItemClick, "<this>");
        Intrinsics.checkNotNullParameter(listener, "listener");
        $this$setOnMenuItemClick.setOnMenuItemClickListener((argItem) -> setOnMenuItemClick$lambda$0(listener, argItem));
    }

    private static final boolean setOnMenuItemClick$lambda$0(Function0 $listener, MenuItem item) {
        Intrinsics.checkNotNullParameter($listener, "$listener");
        Intrinsics.checkNotNullParameter(item, "it");
        $listener.invoke();
        // Returning true marks the menu click as consumed, so it is not handled further.
        return true;
    }

    public static final void setOnInputDone(@NotNull EditText $this$setOnInputDone, @NotNull Function0 onInputDone) {
        Intrinsics.checkNotNullParameter($this$setOnInputDone, "<this>");
        Intrinsics.checkNotNullParameter(onInputDone, "onInputDone");
        // Replaces any IME options set earlier, for example in XML, with this fixed value.
        $this$setOnInputDone.setImeOptions(268435462);
        $this$setOnInputDone.setOnEditorActionListener((v, actionId, event) -> setOnInputDone$lambda$0(onInputDone, v, actionId, event));
    }

    private static final boolean setOnInputDone$lambda$0(Function0 $onInputDone, TextView v, int actionId, KeyEvent event) {
        Intrinsics.checkNotNullParameter($onInputDone, "$onInputDone");
        boolean handled = false;
        // Only action id 6 runs the callback and reports the event handled; any other action
        // returns false, so default handling goes on.
        if (actionId == 6) {
            $onInputDone.invoke();
            handled = true;
        }

        return handled;
    }

    public static final void setErrorText(@NotNull TextInputLayout $this$setErrorText, @NotNull UiText textItem) {
        Intrinsics.checkNotNullParameter($this$setErrorText, "<this>");
        Intrinsics.checkNotNullParameter(textItem, "textItem");
        String text;
        // Plain text is used as is, and resource text is resolved against the layout's context;
        // any other UiText subtype throws NoWhenBranchMatchedException.
        if (textItem instanceof PlainUiText) {
            text = ((PlainUiText)textItem).getText();
        } else {
            if (!(textItem instanceof ResourceUiText)) {
                throw new NoWhenBranchMatchedException();
            }

            Context context = $this$setErrorText.getContext();
            Intrinsics.checkNotNullExpressionValue(context, "context");
            text = textItem.resolve(context);
        }

        $this$setErrorText.setError((CharSequence)text);
    }

    public static final void bindText(@NotNull TextView $this$bindText, @NotNull UiText textItem) {
        Intrinsics.checkNotNullParameter($this$bindText, "<this>");
        Intrinsics.checkNotNullParameter(textItem, "textItem");
        // Unlike setErrorText, an unknown subtype is ignored here rather than thrown on.
        if (textItem instanceof PlainUiText) {
            $this$bindText.setText((CharSequence)((PlainUiText)textItem).getText());
        } else if (textItem instanceof ResourceUiText) {
            if (((ResourceUiText)textItem).getFormatArgs().length == 0) {
                // With no arguments the resource id goes straight to TextView.setText(int), so the
                // view looks the string up itself without formatting.
                $this$bindText.setText(((ResourceUiText)textItem).getResId());
            } else {
                Context context = $this$bindText.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "context");
                $this$bindText.setText((CharSequence)textItem.resolve(context));
            }
        }

    }

    public static final void addAfterTextChangedListener(@NotNull EditText $this$addAfterTextChangedListener, @NotNull Function1 afterTextChanged) {
        Intrinsics.checkNotNullParameter($this$addAfterTextChangedListener, "<this>");
        Intrinsics.checkNotNullParameter(afterTextChanged, "afterTextChanged");
        // Adds a watcher rather than replacing existing ones; the before and on-change callbacks
        // are empty.
        $this$addAfterTextChangedListener.addTextChangedListener((TextWatcher)(new TextWatcher() {
            @Override
            public void onTextChanged(@Nullable CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(@Nullable CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(@Nullable Editable s) {
                Function1 callback = afterTextChanged;
                String text;
                // A null Editable is passed on as an empty string, so the callback never receives
                // null.
                if (s != null) {
                    CharSequence sequence = (CharSequence)s;
                    text = sequence.toString();
                    if (text != null) {
                        callback.invoke(text);
                        return;
                    }
                }

                text = "";
                callback.invoke(text);
            }
        }));
    }

    @NotNull
    public static final PlainUiText toPlainText(@NotNull String $this$toPlainText) {
        Intrinsics.checkNotNullParameter($this$toPlainText, "<this>");
        return new PlainUiText($this$toPlainText);
    }

    @NotNull
    public static final String getTextValue(@NotNull EditText $this$textValue) {
        Intrinsics.checkNotNullParameter($this$textValue, "<this>");
        Editable editable = $this$textValue.getText();
        String text;
        // A null Editable is returned as an empty string.
        if (editable != null) {
            Editable it = editable;
            text = it.toString();
            if (text != null) {
                return text;
            }
        }

        text = "";
        return text;
    }

    @NotNull
    public static final String trimText(@NotNull EditText $this$trimText) {
        Intrinsics.checkNotNullParameter($this$trimText, "<this>");
        Editable text = $this$trimText.getText();
        Intrinsics.checkNotNullExpressionValue(text, "this.text");
        // Writing the trimmed text back replaces the field's content, which fires its text
        // watchers, including any added by addAfterTextChangedListener. For example, "  ab "
        // becomes "ab", and that is what gets returned.
        $this$trimText.setText((CharSequence)StringsKt.trim(text));
        String trimmed = $this$trimText.getText().toString();
        return trimmed;
    }
}

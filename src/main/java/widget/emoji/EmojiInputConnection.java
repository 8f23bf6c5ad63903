/*
 * Input connection wrapper that lets EmojiCompat delete an emoji as a whole before falling back to
 * normal deletion on the wrapped connection. Both delete methods first ask the helper, giving it
 * the text view's current Editable and whether the lengths are in code points. Each returns true
 * if either the helper or the parent handled the request. The constructor also lets EmojiCompat
 * update the EditorInfo when it is configured.
 */
package widget.emoji;

import android.text.Editable;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

final class EmojiInputConnection extends InputConnectionWrapper {
    private final EmojiEditHelper helper;
    private final TextView textView;

    EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo) {
        this(textView, inputConnection, editorInfo, new EmojiEditHelper());
    }

    private Editable getEditable() {
        return this.textView.getEditableText();
    }

    @Override
    public boolean deleteSurroundingText(int beforeLength, int afterLength) {
        // Short-circuit evaluation: when the helper returns true, the parent delete is not called,
        // so the text is removed only once.
        if (!this.helper.deleteEmojiText(this, getEditable(), beforeLength, afterLength, false) && !super.deleteSurroundingText(beforeLength, afterLength)) {
            return false;
        }
        return true;
    }

    @Override
    public boolean deleteSurroundingTextInCodePoints(int beforeLength, int afterLength) {
        if (!this.helper.deleteEmojiText(this, getEditable(), beforeLength, afterLength, true) && !super.deleteSurroundingTextInCodePoints(beforeLength, afterLength)) {
            return false;
        }
        return true;
    }

    EmojiInputConnection(TextView textView, InputConnection inputConnection, EditorInfo editorInfo, EmojiEditHelper emojiEditHelper) {
        // Passing false for mutable fixes the wrapped connection, so setTarget cannot later swap
        // it.
        super(inputConnection, false);
        this.textView = textView;
        this.helper = emojiEditHelper;
        emojiEditHelper.attachEditorInfo(editorInfo);
    }

    public static class EmojiEditHelper {
        public boolean deleteEmojiText(InputConnection inputConnection, Editable editable, int beforeLength, int afterLength, boolean inCodePoints) {
            return EmojiCompat.handleDeleteSurroundingText(inputConnection, editable, beforeLength, afterLength, inCodePoints);
        }

        public void attachEditorInfo(EditorInfo editorInfo) {
            if (EmojiCompat.isConfigured()) {
                EmojiCompat.get().updateEditorInfo(editorInfo);
            }
        }
    }
}

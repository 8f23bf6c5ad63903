/*
 * Adds or removes emoji processing on a TextView by editing its input filter array and wrapping or
 * unwrapping its transformation method. The public class forwards every call to one of two
 * implementations chosen at construction. EnabledEmojiHelper does the work and keeps an enabled
 * flag that starts true. DisabledEmojiHelper wraps an EnabledEmojiHelper and, while EmojiCompat is
 * not configured, turns each call into a no-op or a flag-only update. Callers pass in the view's
 * current filters or transformation and set the returned value back on the view.
 */
package widget.emoji;

import android.text.InputFilter;
import android.text.method.PasswordTransformationMethod;
import android.text.method.TransformationMethod;
import android.util.SparseArray;
import android.widget.TextView;

import androidx.emoji2.text.EmojiCompat;

public final class EmojiTextViewHelper {
    private final EmojiHelperBase impl;

    public EmojiTextViewHelper(TextView textView, boolean enabled) {
        androidx.core.util.Preconditions.checkNotNull(textView, "textView cannot be null");
        // false selects the helper that checks EmojiCompat.isConfigured() on every call; true
        // always processes.
        if (!enabled) {
            this.impl = new DisabledEmojiHelper(textView);
        } else {
            this.impl = new EnabledEmojiHelper(textView);
        }
    }

    public InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
        return this.impl.applyFilters(inputFilterArr);
    }

    public boolean isEnabled() {
        return this.impl.isEnabled();
    }

    public void setEnabled(boolean enabled) {
        this.impl.setEnabled(enabled);
    }

    public void updateEnabled(boolean enabled) {
        this.impl.updateEnabled(enabled);
    }

    public TransformationMethod transformMethod(TransformationMethod transformationMethod) {
        return this.impl.transformMethod(transformationMethod);
    }

    // Does nothing while EmojiCompat is not configured
    private static class DisabledEmojiHelper extends EmojiHelperBase {
        /**
         * Created eagerly so its flag can be tracked before EmojiCompat is configured; after that,
         * every call passes straight through to it.
         */
        private final EnabledEmojiHelper enabledHelper;

        DisabledEmojiHelper(TextView textView) {
            this.enabledHelper = new EnabledEmojiHelper(textView);
        }

        private boolean isEmojiUnsupported() {
            return !EmojiCompat.isConfigured();
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
            if (isEmojiUnsupported()) {
                return inputFilterArr;
            }
            return this.enabledHelper.applyFilters(inputFilterArr);
        }

        @Override
        public boolean isEnabled() {
            // Reports the inner flag even while EmojiCompat is unconfigured, so it reflects the
            // last updateEnabled call.
            return this.enabledHelper.isEnabled();
        }

        @Override
        void setEnabled(boolean enabled) {
            if (isEmojiUnsupported()) {
                return;
            }
            this.enabledHelper.setEnabled(enabled);
        }

        @Override
        void updateEnabled(boolean enabled) {
            // Before configuration only the flag is stored and the view is left alone. Later
            // applyFilters or transformMethod calls then follow the latest choice.
            if (isEmojiUnsupported()) {
                this.enabledHelper.setEnabledFlag(enabled);
            } else {
                this.enabledHelper.updateEnabled(enabled);
            }
        }

        @Override
        TransformationMethod transformMethod(TransformationMethod transformationMethod) {
            if (isEmojiUnsupported()) {
                return transformationMethod;
            }
            return this.enabledHelper.transformMethod(transformationMethod);
        }
    }

    /**
     * Common contract that lets EmojiTextViewHelper swap implementations without branching on each
     * call.
     */
    abstract static class EmojiHelperBase {
        abstract InputFilter[] applyFilters(InputFilter[] inputFilterArr);

        public abstract boolean isEnabled();

        abstract void setEnabled(boolean enabled);

        abstract void updateEnabled(boolean enabled);

        abstract TransformationMethod transformMethod(TransformationMethod transformationMethod);
    }

    private static class EnabledEmojiHelper extends EmojiHelperBase {
        /**
         * Created once per helper and reused, so repeated applyFilters calls find the same
         * instance.
         */
        private final EmojiInputFilter emojiFilter;
        private boolean enabled;
        private final TextView textView;

        EnabledEmojiHelper(TextView textView) {
            this.textView = textView;
            this.enabled = true;
            this.emojiFilter = new EmojiInputFilter(textView);
        }

        private InputFilter[] addEmojiFilter(InputFilter[] inputFilterArr) {
            int length = inputFilterArr.length;
            for (int i = 0; i < length; i++) {
                // This is an identity check, not instanceof, so an EmojiInputFilter from another
                // helper does not count and this one would still be appended.
                if (inputFilterArr[i] == this.emojiFilter) {
                    return inputFilterArr;
                }
            }
            // Copies into a new array one slot longer and puts the filter last, leaving the
            // caller's array unchanged. For example, 2 filters give a 3-slot array with the emoji
            // filter at index 2.
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length + 1];
            System.arraycopy(inputFilterArr, 0, inputFilterArr2, 0, length);
            inputFilterArr2[length] = this.emojiFilter;
            return inputFilterArr2;
        }

        /**
         * Maps array index to filter for every EmojiInputFilter, whatever helper made it, so
         * removal strips them by type.
         */
        private SparseArray collectEmojiFilters(InputFilter[] inputFilterArr) {
            SparseArray sparseArray = new SparseArray(1);
            for (int i = 0; i < inputFilterArr.length; i++) {
                InputFilter inputFilter = inputFilterArr[i];
                if (inputFilter instanceof EmojiInputFilter) {
                    sparseArray.put(i, inputFilter);
                }
            }
            return sparseArray;
        }

        private InputFilter[] removeEmojiFilters(InputFilter[] inputFilterArr) {
            SparseArray collectEmojiFilters = collectEmojiFilters(inputFilterArr);
            // When nothing matches, the same array comes back and nothing is allocated.
            if (collectEmojiFilters.size() == 0) {
                return inputFilterArr;
            }
            int length = inputFilterArr.length;
            // The new length is the old length minus the matches. For example, 4 filters with
            // emoji ones at indexes 1 and 3 give a 2-slot array holding the old indexes 0 and 2,
            // in order.
            InputFilter[] inputFilterArr2 = new InputFilter[inputFilterArr.length - collectEmojiFilters.size()];
            int index = 0;
            for (int i = 0; i < length; i++) {
                if (collectEmojiFilters.indexOfKey(i) < 0) {
                    inputFilterArr2[index] = inputFilterArr[i];
                    index++;
                }
            }
            return inputFilterArr2;
        }

        private TransformationMethod unwrapTransformation(TransformationMethod transformationMethod) {
            if (!(transformationMethod instanceof EmojiTransformationMethod)) {
                return transformationMethod;
            }
            return ((EmojiTransformationMethod) transformationMethod).getDelegate();
        }

        /**
         * Sets the view's filters back after passing them through applyFilters, which adds or
         * strips the emoji filter according to the current flag.
         */
        private void updateFilters() {
            InputFilter[] filters = this.textView.getFilters();
            this.textView.setFilters(applyFilters(filters));
        }

        private TransformationMethod wrapTransformation(TransformationMethod transformationMethod) {
            // An existing EmojiTransformationMethod is not wrapped a second time, and password
            // transformations are left without emoji wrapping.
            if (transformationMethod instanceof EmojiTransformationMethod) {
                return transformationMethod;
            }
            if (transformationMethod instanceof PasswordTransformationMethod) {
                return transformationMethod;
            }
            return new EmojiTransformationMethod(transformationMethod);
        }

        @Override
        InputFilter[] applyFilters(InputFilter[] inputFilterArr) {
            if (!this.enabled) {
                return removeEmojiFilters(inputFilterArr);
            }
            return addEmojiFilter(inputFilterArr);
        }

        @Override
        public boolean isEnabled() {
            return this.enabled;
        }

        @Override
        void setEnabled(boolean enabled) {
            // Only true has any effect, and it just rewraps or unwraps the transformation by the
            // stored flag. The flag and filters stay as they were, and false does nothing.
            if (enabled) {
                updateTransformationMethod();
            }
        }

        @Override
        void updateEnabled(boolean enabled) {
            // The flag is set first because both calls after it read it. For example,
            // updateEnabled(false) unwraps the transformation and strips the emoji filters from
            // the view.
            this.enabled = enabled;
            updateTransformationMethod();
            updateFilters();
        }

        @Override
        TransformationMethod transformMethod(TransformationMethod transformationMethod) {
            if (this.enabled) {
                return wrapTransformation(transformationMethod);
            }
            return unwrapTransformation(transformationMethod);
        }

        /**
         * Stores the flag without touching the view; DisabledEmojiHelper uses this while
         * EmojiCompat is unconfigured.
         */
        void setEnabledFlag(boolean enabled) {
            this.enabled = enabled;
        }

        void updateTransformationMethod() {
            TransformationMethod transformMethod = transformMethod(this.textView.getTransformationMethod());
            this.textView.setTransformationMethod(transformMethod);
        }
    }
}

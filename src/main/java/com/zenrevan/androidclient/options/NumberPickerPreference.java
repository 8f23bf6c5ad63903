/*
 * Provides an EditTextPreference whose edit dialog can restrict what the user types.
 * Factory.newInstance stores the preference key, an input type and a maximum length in the
 * fragment's arguments. onCreate reads the two numbers back, and onBindDialogView applies them to
 * the android.R.id.edit field before the base class fills it. A value of zero, including when the
 * arguments are missing, leaves that setting of the field unchanged. The preference constructors
 * only forward to EditTextPreference.
 */
package com.zenrevan.androidclient.options;

import android.content.Context;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.preference.EditTextPreference;
import androidx.preference.EditTextPreferenceDialogFragmentCompat;

public final class NumberPickerPreference extends EditTextPreference {
    public static final class NumberPickerDialogFragment extends EditTextPreferenceDialogFragmentCompat {
        /**
         * One shared factory; Factory's constructor is private, so this is its only instance.
         */
        public static final Factory FACTORY = new Factory();
        private int inputType;
        private int maxLength;
        private EditText editText;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            Bundle arguments = getArguments();
            // Bundle.getInt yields 0 for an absent entry, so null arguments and a missing entry
            // both mean the input type is left alone.
            inputType = arguments != null ? arguments.getInt("inputType") : 0;
            Bundle arguments2 = getArguments();
            maxLength = arguments2 != null ? arguments2.getInt("maxLength") : 0;
        }

        @Override
        protected void onBindDialogView(View view) {
            editText = view.findViewById(android.R.id.edit);
            // A zero or negative input type is ignored, and so is a layout without the edit field.
            if (inputType > 0 && editText != null) {
                editText.setInputType(inputType);
            }
            if (maxLength > 0) {
                // Append a length limit to the filters already set on the field
                TextView textView = editText;
                if (textView != null) {
                    InputFilter[] filters = textView.getFilters();
                    // ArraysKt.plus returns a new array with the length filter last, so earlier
                    // filters still run first; for example, one existing filter and maxLength 8
                    // give two filters, the second cutting input at 8 characters.
                    textView.setFilters((InputFilter[]) kotlin.collections.ArraysKt.plus(filters, new InputFilter.LengthFilter(maxLength)));
                }
            }

            // Called last so the base class puts the stored text into the field after the input
            // type and filters are already in place.
            super.onBindDialogView(view);
        }

        public static final class Factory {
            private Factory() {
            }

            public final EditTextPreferenceDialogFragmentCompat newInstance(String key, int inputType, int maxLength) {
                EditTextPreferenceDialogFragmentCompat fragment = new NumberPickerDialogFragment();
                // Capacity 3 matches the three entries put below.
                Bundle bundle = new Bundle(3);
                // The base dialog fragment looks up its preference through the entry named key.
                bundle.putString("key", key);
                bundle.putInt("inputType", inputType);
                bundle.putInt("maxLength", maxLength);
                fragment.setArguments(bundle);
                return fragment;
            }

        }
    }

    public NumberPickerPreference(Context context) {
        super(context);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public NumberPickerPreference(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}

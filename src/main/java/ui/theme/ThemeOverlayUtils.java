/*
 * Wraps a view's context in the Material theme overlay named by materialThemeOverlay, then
 * reapplies the view's own theme on top so it still wins. createThemeWrapper resolves the overlay
 * through the default style attribute and style resource. It returns the context unchanged when no
 * overlay is set or the context is already a ContextThemeWrapper on that overlay. Otherwise it
 * builds a new wrapper and layers the theme attribute over it.
 */
package ui.theme;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.appcompat.view.ContextThemeWrapper;

import com.google.android.material.R;

public abstract class ThemeOverlayUtils {
    private static final int[] themeAttrs = {android.R.attr.theme, R.attr.theme};
    private static final int[] overlayAttrs = {R.attr.materialThemeOverlay};

    // Prefers android:theme over the app's theme attribute
    private static int resolveThemeAttr(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, themeAttrs);
        // A missing attribute reads as 0, which means not set. For example, when only the Material
        // theme attribute is given, resourceId is 0 and resourceId2 is returned.
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        int resourceId2 = obtainStyledAttributes.getResourceId(1, 0);
        // TypedArray objects are pooled, so recycle is called once the values have been read, and
        // the array is not touched afterward.
        obtainStyledAttributes.recycle();
        return resourceId == 0 ? resourceId2 : resourceId;
    }

    private static int resolveOverlayAttr(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, overlayAttrs, defStyleAttr, defStyleRes);
        int resourceId = obtainStyledAttributes.getResourceId(0, 0);
        obtainStyledAttributes.recycle();
        return resourceId;
    }

    // Wraps the context in the overlay theme unless it already uses that theme
    public static Context createThemeWrapper(Context context, AttributeSet attributeSet, int defStyleAttr, int defStyleRes) {
        boolean alreadyWrapped;
        int resolveOverlayAttr = resolveOverlayAttr(context, attributeSet, defStyleAttr, defStyleRes);
        if ((context instanceof ContextThemeWrapper) && ((ContextThemeWrapper) context).getThemeResId() == resolveOverlayAttr) {
            alreadyWrapped = true;
        } else {
            alreadyWrapped = false;
        }
        // Skipping when the same overlay is already the wrapper's theme avoids nesting a second
        // identical wrapper if the context passes through again.
        if (resolveOverlayAttr != 0 && !alreadyWrapped) {
            ContextThemeWrapper themeWrapper = new ContextThemeWrapper(context, resolveOverlayAttr);
            int resolveThemeAttr = resolveThemeAttr(context, attributeSet);
            if (resolveThemeAttr != 0) {
                // The true (force) flag lets the view's own theme replace overlay values for the
                // same attributes.
                themeWrapper.getTheme().applyStyle(resolveThemeAttr, true);
            }
            return themeWrapper;
        }
        return context;
    }
}

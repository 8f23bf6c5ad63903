/*
 * Computes theme-driven elevation overlay colors: a surface color is made opaque, tinted with the
 * overlay color at an alpha that grows logarithmically with elevation, optionally tinted again
 * with a faint accent, and then given back its original alpha. The Context constructor resolves
 * the theme attributes once into final fields, so later calls depend only on those values and
 * their arguments. overlayIfSurface is the guarded entry point. blendOverlay and
 * calculateOverlayAlpha can be called directly and do not consult the enabled flag.
 */
package app.elevation;

import android.content.Context;
import android.graphics.Color;

import androidx.core.graphics.ColorUtils;

import com.google.android.material.color.MaterialColors;
import com.google.android.material.resources.MaterialAttributes;
import com.google.android.material.R;

public class ElevationOverlayProvider {
    // Alpha applied to the accent color before it is layered over the surface.
    private static final int ACCENT_ALPHA = (int) Math.round(5.1000000000000005);
    private final float displayDensity;
    private final boolean enabled;
    private final int overlayColor;
    private final int surfaceColor;
    private final int accentColor;

    public ElevationOverlayProvider(Context context) {
        // Missing theme attributes fall back to disabled and to color 0. An accent of 0 later
        // switches off the accent layer.
        this(MaterialAttributes.resolveBoolean(context, R.attr.elevationOverlayEnabled, false), MaterialColors.getColor(context, R.attr.elevationOverlayColor, 0), MaterialColors.getColor(context, R.attr.elevationOverlayAccentColor, 0), MaterialColors.getColor(context, R.attr.colorSurface, 0), context.getResources().getDisplayMetrics().density);
    }

    public ElevationOverlayProvider(boolean enabled, int overlayColor, int accentColor, int surfaceColor, float displayDensity) {
        this.enabled = enabled;
        this.overlayColor = overlayColor;
        this.accentColor = accentColor;
        this.surfaceColor = surfaceColor;
        this.displayDensity = displayDensity;
    }

    public int overlayIfSurface(int colorSurface, float elevation) {
        // Leaves the color untouched unless overlays are enabled and the color, ignoring its
        // alpha, equals the theme surface.
        return (this.enabled && isSurfaceColor(colorSurface)) ? blendOverlay(colorSurface, elevation) : colorSurface;
    }

    public int blendOverlay(int colorSurface, float elevation) {
        float overlayAlphaFraction = calculateOverlayAlpha(elevation);
        int originalAlpha = Color.alpha(colorSurface);
        // Blending an opaque copy keeps the caller's alpha out of the mix. The last step puts that
        // alpha back.
        int compositeSurface = MaterialColors.layer(ColorUtils.setAlphaComponent(colorSurface, 255), this.overlayColor, overlayAlphaFraction);
        if (overlayAlphaFraction > 0.0f && this.accentColor != 0) {
            compositeSurface = MaterialColors.layer(compositeSurface, ColorUtils.setAlphaComponent(this.accentColor, ACCENT_ALPHA));
        }
        return ColorUtils.setAlphaComponent(compositeSurface, originalAlpha);
    }

    public float calculateOverlayAlpha(float elevation) {
        // A zero or negative density or elevation gives no overlay, which also avoids dividing by
        // zero.
        if (this.displayDensity <= 0.0f || elevation <= 0.0f) {
            return 0.0f;
        }
        // Elevation divided by density gives dp. For example, elevation 8 at density 2 gives
        // ln(1+4)≈1.61, times 4.5 is 7.24, plus 2 is 9.24, so the result is 0.0924. The cap at 1
        // only matters for enormous elevations.
        return Math.min(((((float) Math.log1p(elevation / this.displayDensity)) * 4.5f) + 2.0f) / 100.0f, 1.0f);
    }

    private boolean isSurfaceColor(int color) {
        return ColorUtils.setAlphaComponent(color, 255) == this.surfaceColor;
    }

    public boolean isEnabled() {
        return this.enabled;
    }
}

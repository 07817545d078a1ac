/*
 * Reads the elevation overlay settings from the context's theme once, at construction: whether the
 * overlay is enabled, the overlay and surface colors, and the display density.
 */
package app.theme;

import android.content.Context;
import android.util.TypedValue;

import com.crazy.ddgs.R;

import com.google.android.material.resources.MaterialAttributes;

public final class ElevationOverlayConfig {
    public final int overlayColor;
    public final float displayDensity;
    public final int surfaceColor;
    public final boolean elevationOverlayEnabled;

    public ElevationOverlayConfig(Context context) {
        TypedValue enabledValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayEnabled);
        // The overlay counts as enabled only when the attribute resolves to a boolean with
        // non-zero data, so a missing or non-boolean attribute means disabled.
        this.elevationOverlayEnabled = enabledValue != null && enabledValue.type == TypedValue.TYPE_INT_BOOLEAN && enabledValue.data != 0;
        TypedValue overlayColorValue = MaterialAttributes.resolve(context, R.attr.elevationOverlayColor);
        // A color that does not resolve falls back to 0, which as an ARGB int is fully transparent
        // black.
        this.overlayColor = overlayColorValue != null ? overlayColorValue.data : 0;
        TypedValue surfaceColorValue = MaterialAttributes.resolve(context, R.attr.colorSurface);
        this.surfaceColor = surfaceColorValue != null ? surfaceColorValue.data : 0;
        this.displayDensity = context.getResources().getDisplayMetrics().density;
    }
}

/*
 * Holds a path and paints for drawing shadows, and derives the shadow shades from one base color.
 * Shared static color and stop arrays are sized for three- and four-stop gradients, and only
 * shadowPaint takes its color from those shades.
 */
package app.shadow;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;

import androidx.core.graphics.ColorUtils;

public final class ShadowPainter {
    /**
     * The color arrays start zero-filled, which is fully transparent. quadStops repeats 0.0 to
     * give a hard edge at the start.
     */
    public static final int[] quadColors;
    public static final float[] quadStops;
    public static final int[] triColors;
    public static final float[] triStops;
    public int shadowColor;
    public final Paint blurPaint;
    public int penumbraColor;
    public final Path path;
    public Paint clearPaint;

    public final Paint shadowPaint;
    public int umbraColor;
    public final Paint outerPaint;
    static {
        triStops = new float[]{0.0f, 0.5f, 1.0f};
        triColors = new int[3];
        quadStops = new float[]{0.0f, 0.0f, 0.5f, 1.0f};
        quadColors = new int[4];
    }

    public ShadowPainter() {
        this.path = new Path();
        this.clearPaint = new Paint();
        this.shadowPaint = new Paint();
        // Runs before outerPaint and blurPaint exist, so applyColor must only touch shadowPaint.
        applyColor(Color.BLACK);
        this.clearPaint.setColor(Color.TRANSPARENT);
        this.outerPaint = new Paint(Paint.DITHER_FLAG);
        this.outerPaint.setStyle(Paint.Style.FILL);
        // The copy takes over outerPaint's dither flag and fill style.
        this.blurPaint = new Paint(this.outerPaint);
    }

    // Derives the three shadow shades from one color by changing its alpha.
    public final void applyColor(int color) {
        // Alphas 68, 20 and 0 out of 255; black gives 0x44000000, 0x14000000 and 0x00000000.
        this.shadowColor = ColorUtils.setAlphaComponent(color, 68);
        this.penumbraColor = ColorUtils.setAlphaComponent(color, 20);
        this.umbraColor = ColorUtils.setAlphaComponent(color, 0);
        // The penumbra and umbra shades are only stored here; no paint receives them.
        this.shadowPaint.setColor(this.shadowColor);
    }
}

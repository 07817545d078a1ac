/*
 * Holds one shared quintic ease-out interpolator, built once in the static initializer and reused
 * by every caller.
 */
package app.interpolator;

import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import androidx.interpolator.view.animation.FastOutLinearInInterpolator;
import androidx.interpolator.view.animation.FastOutSlowInInterpolator;
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator;

public final class Interpolators {

    public static final Interpolator easeOutQuint;

    static {
        // These instances are created and discarded; only the quintic ease-out is kept.
        new LinearInterpolator();
        new FastOutSlowInInterpolator();
        new FastOutLinearInInterpolator();
        new LinearOutSlowInInterpolator();
        new DecelerateInterpolator();
        new AccelerateInterpolator();
        new AccelerateDecelerateInterpolator();
        easeOutQuint = new Interpolator() {
            @Override // android.animation.TimeInterpolator
            public final float getInterpolation(float input) {
                // Shifting the input to the range -1..0 and adding one after the fifth power maps
                // 0 to 0 and 1 to 1. At 0.5 it gives -0.03125 + 1 = 0.96875, so nearly all the
                // motion happens early.
                float shifted = input - 1.0f;
                return (shifted * shifted * shifted * shifted * shifted) + 1.0f;
            }
        };
    }
}

/*
 * Eases animation progress so it starts slow, speeds up through the middle and slows again at the
 * end.
 */
package org.peltalia.one.base.animation;

import android.view.animation.Interpolator;

/**
 * Smoothstep curve (3t^2 - 2t^3), clamped to [0, 1].
 */
public class FastOutInterpolator implements Interpolator {
    @Override
    public float getInterpolation(float input) {
        if (input <= 0) {
            return 0f;
        }
        if (input >= 1) {
            return 1f;
        }
        // For input 0.5 this gives -2*0.125 + 3*0.25 = 0.5, so the curve is symmetric about its
        // midpoint.
        return (float) (-2 * Math.pow(input, 3) + 3 * Math.pow(input, 2));
    }
}

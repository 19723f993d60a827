/*
 * Interpolator whose output rises quadratically to 1 at input 0.7, then dips and climbs back to 1
 * at input 1.
 */
package flipboard.gui.flip;

import android.view.animation.Interpolator;

public final class SpringInterpolator implements Interpolator {

    private final float pivot = 0.7f;
    private final float offset;

    public SpringInterpolator() {
        offset = (1 - pivot) / 2;
    }

    @Override
    public final float getInterpolation(final float input) {

        // quadratic ease-in up to the pivot, then a second parabola up to 1
        float output;
        if (input < 0.7) {
            output = (float) (Math.pow(input / pivot, 2));
        }
        else {
            // offset is 0.15, so this branch gives 0.7→1.0, 0.85→0.85 and 1.0→1.0.
            output = (float) (1 - offset + Math.pow(input - 1 + offset, 2)
                    * (1 / offset));
        }
        return output;
    }
}

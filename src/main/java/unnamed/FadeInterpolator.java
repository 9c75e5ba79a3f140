package unnamed;

import android.view.animation.Interpolator;

/** The lock list's bottom bar fading: slow at first, faster at the end. */
public class FadeInterpolator implements Interpolator {
    public FadeInterpolator(Object owner) {
    }

    public float getInterpolation(float t) {
        return t * t;
    }
}

package unnamed;

import android.view.animation.Animation;

import com.belvatro.safe.optimize.monitoring.view.CMAutocleanAnimView;

/** Ends the auto clean animation: the callback is told. */
public class AnimEndListener implements Animation.AnimationListener {
    private final AnimCallback callback;

    public AnimEndListener(CMAutocleanAnimView view, AnimCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (callback != null) {
            callback.onAnimationFinished();
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

package unnamed;

import android.view.animation.Animation;

import com.belvatro.safe.memoryaccelerate.MemAccTopScoreView;

/** The header's scan sweep ended: while the scan runs it sweeps again. */
public class ScanAnimationListener implements Animation.AnimationListener {
    private final MemAccTopScoreView view;
    private final Animation animation;

    public ScanAnimationListener(MemAccTopScoreView view, Animation animation) {
        this.view = view;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (MemAccTopScoreView.runningOf(view)) {
            MemAccTopScoreView.scanImageOf(view).startAnimation(animation);
        }
    }
}

package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belvatro.safe.memoryaccelerate.MemAccTopScoreView;

/** The header's result has faded in: the floating sizes are cleared away. */
public class ResultFadeListener implements Animation.AnimationListener {
    private final MemAccTopScoreView view;

    public ResultFadeListener(MemAccTopScoreView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation a) {
    }

    @Override
    public void onAnimationRepeat(Animation a) {
    }

    @Override
    public void onAnimationEnd(Animation a) {
        if (MemAccTopScoreView.scanContainerOf(view) != null) {
            for (int i = MemAccTopScoreView.scanContainerOf(view).getChildCount() - 1; i >= 0; i--) {
                View child = MemAccTopScoreView.scanContainerOf(view).getChildAt(i);
                if (child != MemAccTopScoreView.scanImageOf(view)) {
                    child.clearAnimation();
                    MemAccTopScoreView.scanContainerOf(view).removeView(child);
                }
            }
        }
    }
}

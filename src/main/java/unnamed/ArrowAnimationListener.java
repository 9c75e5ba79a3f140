package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;

/** The result arrow has risen: the result shows, with the clean button where the forced acceleration works. */
public class ArrowAnimationListener implements Animation.AnimationListener {
    private final MemAccActivity a;

    public ArrowAnimationListener(MemAccActivity activity) {
        this.a = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (MemAccActivity.isActivityDestroyed(a)) {
            return;
        }
        MemAccActivity.getResultContainer(a).setVisibility(View.VISIBLE);
        MemAccActivity.getCleanedLayout(a).setVisibility(View.VISIBLE);
        MemAccActivity.getCleanLayout(a).setVisibility(View.VISIBLE);
    }
}

package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belvatro.safe.memoryaccelerate.MemAccActivity;

/** The result arrow has risen: the result shows, with the clean button where the forced acceleration works. */
public class ArrowAnimationListener implements Animation.AnimationListener {
    private final MemAccActivity activity;

    public ArrowAnimationListener(MemAccActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        if (MemAccActivity.isActivityDestroyed(activity)) {
            return;
        }
        MemAccActivity.getResultContainer(activity).setVisibility(View.VISIBLE);
        MemAccActivity.getCleanedLayout(activity).setVisibility(View.VISIBLE);
        MemAccActivity.getCleanLayout(activity).setVisibility(View.VISIBLE);
    }
}

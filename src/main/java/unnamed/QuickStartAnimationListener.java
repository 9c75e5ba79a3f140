package unnamed;

import android.view.animation.Animation;

import com.belvatro.safe.desktop.QuickStartActivity;

/** The rocket has flown off: the result shows. */
public class QuickStartAnimationListener implements Animation.AnimationListener {
    private final QuickStartActivity activity;

    public QuickStartAnimationListener(QuickStartActivity activity) {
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
        QuickStartActivity.getIconView(activity).setVisibility(android.view.View.GONE);
        QuickStartActivity.triggerShowResult(activity);
    }
}

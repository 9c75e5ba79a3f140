package unnamed;

import android.view.View;
import android.view.animation.Animation;

import com.belvatro.safe.optimize.SystemOptimizeTopScoreView;

/** When the score fades in, its three texts stay shown. */
public class FadeAnimationListener implements Animation.AnimationListener {
    private final SystemOptimizeTopScoreView view;

    public FadeAnimationListener(SystemOptimizeTopScoreView view) {
        this.view = view;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        SystemOptimizeTopScoreView.getValueText(view).setVisibility(View.VISIBLE);
        SystemOptimizeTopScoreView.getUnitText(view).setVisibility(View.VISIBLE);
        SystemOptimizeTopScoreView.getScoreText(view).setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}

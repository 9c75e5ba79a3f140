package unnamed;

import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.belvatro.safe.desktop.animal.DesktopFestivalActivity;

/** The egg's animations: when the fall ends the egg shakes, when the shake ends it bursts. */
public class FestivalAnimationListener implements Animation.AnimationListener {
    private final DesktopFestivalActivity activity;

    public FestivalAnimationListener(DesktopFestivalActivity activity, Object unused) {
        this.activity = activity;
    }

    public void onAnimationStart(Animation animation) {
    }

    public void onAnimationRepeat(Animation animation) {
    }

    public void onAnimationEnd(Animation animation) {
        if (animation instanceof TranslateAnimation) {
            DesktopFestivalActivity.triggerStartEggShake(activity);
        } else {
            DesktopFestivalActivity.triggerStartStarBurst(activity);
        }
    }
}

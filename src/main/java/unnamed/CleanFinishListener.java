package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemDeepClean;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** After the deep clean, the faded buttons give way to the result with the size freed. */
public class CleanFinishListener extends AnimatorListenerAdapter {
    private final SystemDeepClean clean;

    public CleanFinishListener(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SystemDeepClean.accessScanPanel(clean).setVisibility(View.GONE);
        clean.loadingView.setVisibility(View.VISIBLE);
        SystemDeepClean.accessPlayRotateAnimation(clean);
        SystemDeepClean.accessExpandController(clean).refresh();
    }
}

package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** A scan that found nothing: the faded list gives way to the result panel. */
public class EmptyFadeOutListener extends AnimatorListenerAdapter {
    private final SystemOptimize optimize;

    public EmptyFadeOutListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        SystemOptimize.getSizeTitleView(optimize).setText("0B");
        SystemOptimize.getSizeSubtitleView(optimize).setText("没有发现垃圾");
        SystemOptimize.accessShowResultPanel(optimize, true);
        SystemOptimize.getMainPanel(optimize).setAlpha(1.0F);
        SystemOptimize.accessPlayRotateAnimation(optimize);
    }
}

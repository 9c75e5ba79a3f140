package unnamed;

import com.belvatro.safe.optimize.SystemOptimize;
import com.nineoldandroids.animation.Animator;
import com.nineoldandroids.animation.AnimatorListenerAdapter;

/** After cleaning, the faded list gives way to the result panel with the size freed. */
public class CleanCompleteFadeOutListener extends AnimatorListenerAdapter {
    private final SystemOptimize optimize;

    public CleanCompleteFadeOutListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        long cleaned = SystemOptimize.getSelectedSize(optimize);
        SystemOptimize.setTotalSize(optimize, SystemOptimize.getTotalSize(optimize) - cleaned);
        SystemOptimize.accessClearSelection(optimize);
        SystemOptimize.getSizeTitleView(optimize).setText(SizeFormatter.format(cleaned));
        SystemOptimize.getSizeSubtitleView(optimize).setText("已清理垃圾");
        SystemOptimize.accessShowResultPanel(optimize, true);
        SystemOptimize.getMainPanel(optimize).setAlpha(1.0F);
        SystemOptimize.accessPlayRotateAnimation(optimize);
    }
}

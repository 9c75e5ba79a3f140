package unnamed;

import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.memoryaccelerate.MemAccTopScoreView;

/** A found size floats up and fades in the scan header (on the view's thread). */
public class ScoreTextRunnable implements Runnable {
    private final MemAccTopScoreView view;
    private final TextView text;

    public ScoreTextRunnable(MemAccTopScoreView view, TextView text) {
        this.view = view;
        this.text = text;
    }

    @Override
    public void run() {
        RelativeLayout container = MemAccTopScoreView.scanContainerOf(view);
        if (container == null || !MemAccTopScoreView.runningOf(view)) {
            return;
        }
        if (text.getParent() != null) {
            ((ViewGroup) text.getParent()).removeView(text);
        }
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        container.addView(text, lp);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(0, 0, 0, -60));
        set.addAnimation(new AlphaAnimation(1f, 0f));
        set.setDuration(MemAccTopScoreView.showDurationOf(view) + MemAccTopScoreView.hideDurationOf(view));
        set.setFillAfter(true);
        text.startAnimation(set);
    }
}

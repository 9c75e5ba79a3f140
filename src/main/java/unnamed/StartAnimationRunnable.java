package unnamed;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;

import com.belvatro.safe.view.widget.LoadingDotView;

/** Starts the loading view's frame animation (its image's background). */
public class StartAnimationRunnable implements Runnable {
    private final LoadingDotView view;

    public StartAnimationRunnable(LoadingDotView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Drawable d = view.animImage.getBackground();
        if (d instanceof AnimationDrawable) ((AnimationDrawable) d).start();
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.desktop.taskstack.ProgressView;

/** Redraws a ProgressView after each frame and, until the arc is there, runs the next frame (about 60 a second). */
public class ProgressHandler extends Handler {
    private final ProgressView view;

    public ProgressHandler(ProgressView view, Looper looper) {
        super(looper);
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        view.invalidate();
        if (ProgressView.getSweepAngle(view) != ProgressView.getTargetSweep(view)) {
            postDelayed(ProgressView.getAnimationRunnable(view), 16);
        }
    }
}

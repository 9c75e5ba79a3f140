package unnamed;

import com.belvatro.safe.desktop.taskstack.ProgressView;

/**
 * One frame of a ProgressView's arc: it moves a step toward the target sweep (a whole turn takes
 * about 30 frames); once there the percentage shows and the callback hears of it.
 */
public class ProgressTicker implements Runnable {
    private final ProgressView view;

    public ProgressTicker(ProgressView view) {
        this.view = view;
    }

    @Override
    public void run() {
        float target = ProgressView.getTargetSweep(view);
        float sweep = ProgressView.getSweepAngle(view);
        float step = Math.max(1f, Math.abs(ProgressView.getTotalSweep(view)) / 30f);
        if (Math.abs(target - sweep) <= step) {
            ProgressView.addSweepAngle(view, target - sweep);
            ProgressView.setState(view, 2);
            ProgressView.setFinished(view, true);
            if (ProgressView.getCallback(view) != null) {
                ProgressView.getCallback(view).onProgressFinished();
            }
        } else {
            ProgressView.addSweepAngle(view, target > sweep ? step : -step);
        }
        ProgressView.getUiHandler(view).sendEmptyMessage(0);
    }
}

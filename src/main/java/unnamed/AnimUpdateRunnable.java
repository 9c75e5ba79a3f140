package unnamed;

import com.belvatro.safe.optimize.monitoring.view.CMAutocleanAnimView;

/** Shows one percentage of the auto clean animation. */
public class AnimUpdateRunnable implements Runnable {
    private final CMAutocleanAnimView view;
    private final long percent;

    public AnimUpdateRunnable(CMAutocleanAnimView view, long percent) {
        this.view = view;
        this.percent = percent;
    }

    @Override
    public void run() {
        if (CMAutocleanAnimView.getPercentText(view) != null) {
            CMAutocleanAnimView.getPercentText(view).setText(percent + "%");
        }
    }
}

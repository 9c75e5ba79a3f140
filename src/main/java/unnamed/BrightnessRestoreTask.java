package unnamed;

import com.belvatro.safe.desktop.taskstack.SetLightActivity;

/** The brightness is applied: the invisible screen that set it closes. */
public class BrightnessRestoreTask implements Runnable {
    private final SetLightActivity activity;

    public BrightnessRestoreTask(SetLightActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}

package unnamed;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** The health check screen's listener: the check's results go to its handler (message 1). */
public class HealthCheckListenerImpl implements HealthCheckListener {
    private final HealthCheckActivity activity;

    public HealthCheckListenerImpl(HealthCheckActivity activity) {
        this.activity = activity;
    }

    public void onChecked() {
        HealthCheckActivity.getHandler(activity).sendEmptyMessage(HealthCheckHandler.MSG_CHECKED);
    }
}

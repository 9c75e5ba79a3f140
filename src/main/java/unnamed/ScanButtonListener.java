package unnamed;

import android.view.View;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** The health check's one-tap fix: turns on what is off, then checks again. */
public class ScanButtonListener implements View.OnClickListener {
    private final HealthCheckActivity activity;

    public ScanButtonListener(HealthCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        HealthCheckActivity.getHealthManager(activity).fixAll(activity);
    }
}

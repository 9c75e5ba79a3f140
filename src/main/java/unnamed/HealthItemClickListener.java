package unnamed;

import android.view.View;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** A tap on a fixable health-check item fixes it (see HealthCheckManager.fix). */
public class HealthItemClickListener implements View.OnClickListener {
    private final HealthCheckActivity activity;
    private final HealthItem item;

    public HealthItemClickListener(HealthCheckActivity activity, HealthItem item) {
        this.activity = activity;
        this.item = item;
    }

    public void onClick(View v) {
        HealthCheckActivity.getHealthManager(activity).fix(activity, item.id);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** The health check's title bar back button closes the screen. */
public class TitleBarBackListener implements View.OnClickListener {
    private final HealthCheckActivity activity;

    public TitleBarBackListener(HealthCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

package unnamed;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** The health check's title bar back button closes the screen (see TitleBackListener2). */
public class TitleBarBackListener extends TitleBackListener2 {
    public TitleBarBackListener(HealthCheckActivity activity) {
        super(activity);
    }
}

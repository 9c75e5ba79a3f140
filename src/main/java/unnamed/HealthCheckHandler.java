package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.heathcheck.new_hc.HealthCheckActivity;

/** The health check screen's messages: 3 starts the check, 1 shows its items and score. */
public class HealthCheckHandler extends Handler {
    public static final int MSG_CHECKED = 1;
    public static final int MSG_START = 3;
    private final HealthCheckActivity activity;

    public HealthCheckHandler(HealthCheckActivity activity) {
        super(Looper.getMainLooper());
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        if (msg.what == MSG_START) {
            HealthCheckActivity.getSummaryText(activity).setText("正在体检…");
            HealthCheckActivity.getHealthManager(activity).refresh();
        } else if (msg.what == MSG_CHECKED) {
            HealthCheckActivity.refreshAll(activity);
            HealthCheckActivity.updateScore(activity, HealthCheckManager.score);
        }
    }
}

package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;

/** The accessibility service's orders (ACTION_START_KILL_PRO: start, close); the screen going off ends its flow. */
public class ControlReceiver extends BroadcastReceiver {
    private final SleepAccessibilityService service;

    public ControlReceiver(SleepAccessibilityService service, Object unused) {
        this.service = service;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if ("com.belvatro.safe.ACTION_START_KILL_PRO".equals(intent.getAction())) {
            SleepAccessibilityService.handleStart(service, intent);
        } else if (Intent.ACTION_SCREEN_OFF.equals(intent.getAction())) {
            SleepAccessibilityService.dismissFlowView(service, "screen off");
        }
    }
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.memoryaccelerate.force.SleepAccessibilityService;

/**
 * The accessibility service's steps: 0 a package took too long (the flow ends), 1 the overlay
 * closes, 4 "force stop" is tapped, 6 a button was not found (arg1 1 "force stop", 2 the
 * confirmation): the app is already stopped, so the flow goes on with the next package.
 */
public class ForceHandler extends Handler {
    private final SleepAccessibilityService service;

    public ForceHandler(SleepAccessibilityService service) {
        super(Looper.getMainLooper());
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                SleepAccessibilityService.dismissFlowView(service, "timeout");
                break;
            case 1:
                SleepAccessibilityService.getFlowView(service).closeView();
                break;
            case 4:
                if (SleepAccessibilityService.getPendingNode(service) != null) {
                    SleepAccessibilityService.performClick(service, SleepAccessibilityService.getPendingNode(service), 1);
                }
                break;
            case 6:
                SleepAccessibilityService.setClickState(service, 2);
                SleepAccessibilityService.incrementClearedCount(service);
                int cleared = SleepAccessibilityService.getClearedCount(service);
                int total = SleepAccessibilityService.getClearTotal(service);
                if (cleared < total) {
                    SleepAccessibilityService.startPackage(service, SleepAccessibilityService.getPackages(service)[cleared]);
                } else {
                    SleepAccessibilityService.dismissFlowView(service, "success");
                }
                break;
            default:
                break;
        }
    }
}

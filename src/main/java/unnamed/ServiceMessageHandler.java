package unnamed;

import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.view.FunctionSwitchSetActivity;

/** Passes a message code posted to the switch screen on to SafeManagerService. */
public class ServiceMessageHandler extends Handler {
    private final FunctionSwitchSetActivity activity;

    public ServiceMessageHandler(FunctionSwitchSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        activity.sendMessage(msg.what);
    }
}

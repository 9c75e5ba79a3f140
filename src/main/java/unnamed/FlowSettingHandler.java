package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The data-usage settings screen's handler (on the main thread). */
public class FlowSettingHandler extends Handler {
	public FlowSettingHandler(FlowSettingActivity activity) {
		super(Looper.getMainLooper());
	}
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.flowwatch.AddNetBelieve;

/** The statistics white list's handler: 1 the list was read and shows. */
public class AddNetBelieveHandler extends Handler {
	private final AddNetBelieve activity;

	public AddNetBelieveHandler(AddNetBelieve activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1 && !AddNetBelieve.isDestroyed(activity)) {
			AddNetBelieve.doRefreshViews(activity);
		}
	}
}

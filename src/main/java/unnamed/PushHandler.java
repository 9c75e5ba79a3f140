package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.receiver.AgjPushReceiver;

/** Plays the ringtone (1) or vibrates (2) for an MMS notification the receiver let through. */
public class PushHandler extends Handler {
	private final AgjPushReceiver receiver;

	public PushHandler(AgjPushReceiver receiver) {
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AgjPushReceiver.playRingtone(receiver);
		} else if (msg.what == 2) {
			AgjPushReceiver.vibrate2(receiver);
		}
	}
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.receiver.AgjSmsReceiver;

/** Plays the SMS ringtone (1) or vibrates (2) for a message the receiver delivered. */
public class SmsHandler extends Handler {
	private final AgjSmsReceiver receiver;

	public SmsHandler(AgjSmsReceiver receiver) {
		super(Looper.getMainLooper());
		this.receiver = receiver;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what == 1) {
			AgjSmsReceiver.playRingtone(receiver);
		} else if (msg.what == 2) {
			AgjSmsReceiver.vibrate3(receiver);
		}
	}
}

package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.belvatro.safe.service.SafeManagerService;

/**
 * The cloud check of an SMS the local rules could not decide (a1.php?a=smscheck). A spam verdict
 * sends the message on as 106, which moves it out of the inbox.
 */
public class CheckMsgThread extends Thread {
	private final String number;
	private final String body;
	private final int simId;

	public CheckMsgThread(String number, String body, int simId) {
		this.number = number;
		this.body = body;
		this.simId = simId;
	}

	@Override
	public void run() {
		String verdict = PushUtil.request("smscheck", "number", number, "body", body);
		if (verdict != null && "1".equals(verdict.trim())) {
			Message message = new Message();
			message.what = 106;
			Bundle data = new Bundle();
			data.putString("number", number);
			data.putString("message", body);
			data.putInt("simId", simId);
			message.setData(data);
			SafeManagerService.getSmsCloudHandler().sendMessage(message);
		}
	}
}

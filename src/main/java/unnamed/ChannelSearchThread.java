package unnamed;

import android.text.TextUtils;

import com.belvatro.safe.service.SafeManagerService;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Refreshes a service number's channel (index 0) and name (index 1) from the cloud, and shows the
 * caller area again when they changed.
 */
public class ChannelSearchThread implements Runnable {
	private final SafeManagerService service;
	private final String number;
	private final ArrayList channel;

	public ChannelSearchThread(SafeManagerService service, String number, ArrayList channel) {
		this.service = service;
		this.number = number;
		this.channel = channel;
	}

	@Override
	public void run() {
		JSONObject result = CallAreaThread.query(number);
		if (result == null) {
			return;
		}
		String newChannel = result.optString("channel");
		String newName = result.optString("name");
		if (TextUtils.isEmpty(newChannel) && TextUtils.isEmpty(newName)) {
			return;
		}
		if (!newChannel.equals(channel.get(0)) || !newName.equals(channel.get(1))) {
			channel.set(0, newChannel);
			channel.set(1, newName);
			HashMap info = new HashMap();
			info.put("number", number);
			info.put("channel", newChannel);
			info.put("name", newName);
			info.put("label", result.optString("label"));
			info.put("count", result.optString("count"));
			SafeManagerService.doSendCallAreaMessage(service, info);
		}
	}
}

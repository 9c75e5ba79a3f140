package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.belvatro.safe.service.SafeManagerService;

import org.json.JSONObject;

import java.util.HashMap;

/**
 * Looks up a caller in the cloud (a1.php?a=numinfo: area, channel name, label and how many users
 * marked it) and shows the result in the caller area.
 */
public class CallAreaThread extends Thread {
	private final SafeManagerService service;
	private final String number;
	private final HashMap info;

	public CallAreaThread(SafeManagerService service, String number, HashMap info) {
		this.service = service;
		this.number = number;
		this.info = info;
	}

	/** The cloud's record of a number, or null. */
	static JSONObject query(String number) {
		String reply = PushUtil.request("numinfo", "number", number);
		if (reply == null) {
			return null;
		}
		try {
			return new JSONObject(reply);
		} catch (Exception e) {
			return null;
		}
	}

	/** Keeps the area of a number in the label store, so later calls find it offline. */
	static void storeArea(Context context, String number, String area) {
		if (TextUtils.isEmpty(area)) {
			return;
		}
		ContentValues values = new ContentValues();
		values.put("area", area);
		if (context.getContentResolver().update(NumbersContent.CONTENT_URI, values, "number=?",
				new String[] { number }) == 0) {
			values.put("number", number);
			values.put("type", 1);
			values.put("time", System.currentTimeMillis());
			values.put("label", 0);
			values.put("net", 1);
			context.getContentResolver().insert(NumbersContent.CONTENT_URI, values);
		}
	}

	@Override
	public void run() {
		JSONObject result = query(number);
		SafeManagerService.setLocationQueryPending(service, false);
		if (result == null) {
			return;
		}
		storeArea(service, number, result.optString("area"));
		info.put("label", result.optString("label"));
		info.put("count", result.optString("count"));
		info.put("name", result.optString("name"));
		info.put("channel", result.optString("channel"));
		SafeManagerService.doSendCallAreaMessage(service, info);
	}
}

package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

import org.json.JSONObject;

/**
 * The area screen's cloud answer: 1 {"code", "number"} of the operator's data-usage query, which
 * become the card's query settings and are sent at once to calibrate the card's use (DataPolicy);
 * 2 no answer. Either way the screen closes (going on to the statistics from the plan wizard).
 */
public class MessageHandler2 extends Handler {
	private final NetDataAreaActivity activity;

	public MessageHandler2(NetDataAreaActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.isFinishing()) return;
		String code = null;
		String number = null;
		if (msg.what == 1) {
			try {
				JSONObject answer = new JSONObject((String) msg.obj);
				code = answer.optString("code", null);
				number = answer.optString("number", null);
			} catch (Exception e) {
				code = null;
			}
		}
		if (code == null || number == null || !ContactNameResolver.getInstance(activity).isValidPhoneNumber(number)) {
			ToastUtil.showToast(activity, "\u672a\u80fd\u83b7\u53d6\u6d41\u91cf\u67e5\u8be2\u6307\u4ee4\uff0c\u53ef\u5728\u6d41\u91cf\u8bbe\u7f6e\u4e2d\u586b\u5199");
		} else {
			boolean second = NetDataAreaActivity.getSimId(activity) != 0;
			if (second) {
				AppPrefs.setQueryCodeSim2(activity, code);
				AppPrefs.setQueryNumberSim2(activity, number);
			} else {
				AppPrefs.setQueryCode(activity, code);
				AppPrefs.setQueryNumber(activity, number);
			}
			NetDataAreaActivity.doSaveAreaPair(activity, code, number);
			DataPolicy policy = NetDataAreaActivity.setDataPolicy(activity, new DataPolicy(activity));
			policy.setSecondSim(second);
			ToastUtil.showToast(activity, policy.sendQuery(number, code) ? "\u5df2\u53d1\u9001\u6d41\u91cf\u67e5\u8be2\u77ed\u4fe1\uff0c\u6536\u5230\u56de\u590d\u540e\u81ea\u52a8\u6821\u6b63"
					: "\u67e5\u8be2\u77ed\u4fe1\u53d1\u9001\u5931\u8d25");
		}
		NetDataAreaActivity.doOpenFlowStatistics(activity);
		activity.finish();
	}
}

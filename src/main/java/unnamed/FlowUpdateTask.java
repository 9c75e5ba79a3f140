package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

/**
 * Calibrates a card's data use: sends the card's query code to the operator's number (DataPolicy);
 * the operator's reply, read by the protection service, becomes the card's use of the month. Runs
 * when automatic calibration is on for the card, or when the user asked (click); the next
 * automatic run is due a day later.
 */
public class FlowUpdateTask extends AsyncTask<Boolean, Void, Integer> {
	private static final long DAY = 24 * 60 * 60 * 1000L;
	private final Context context;
	private final boolean sim2;
	private boolean asked;

	public FlowUpdateTask(Context context, boolean isSim2) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.sim2 = isSim2;
	}

	/** 1 sent, 0 nothing to do, -1 no query number set, -2 the SMS could not be sent. */
	@Override
	protected Integer doInBackground(Boolean... click) {
		asked = click.length > 0 && click[0] != null && click[0];
		boolean auto = sim2 ? AppPrefs.isAutoCalibrateEnabledSim2(context) : AppPrefs.isAutoCalibrateEnabled(context);
		if (!asked && !auto) return 0;
		String number = sim2 ? AppPrefs.getQueryNumberSim2(context) : AppPrefs.getQueryNumber(context);
		String code = sim2 ? AppPrefs.getQueryCodeSim2(context) : AppPrefs.getQueryCode(context);
		if (number.length() == 0 || code.length() == 0) return -1;
		DataPolicy policy = new DataPolicy(context);
		policy.setSecondSim(sim2);
		return policy.sendQuery(number, code) ? 1 : -2;
	}

	@Override
	protected void onPostExecute(Integer result) {
		long now = System.currentTimeMillis();
		if (result == 1) {
			if (sim2) GuideStateChecker.setSim2FlowTime(context, now);
			else GuideStateChecker.setSim1FlowTime(context, now);
			GuideStateChecker.setFlowUpdateTime(context, now + DAY);
		}
		GuideStateChecker.setFlowUpdating(context, false);
		if (asked && result == -1) ToastUtil.showToast(context, "\u8bf7\u5148\u8bbe\u7f6e\u6d41\u91cf\u67e5\u8be2\u6307\u4ee4");
		else if (asked && result == 1) ToastUtil.showToast(context, "\u5df2\u53d1\u9001\u6d41\u91cf\u67e5\u8be2\u77ed\u4fe1");
		context.sendBroadcast(new Intent("com.belvatro.net_refresh").setPackage(context.getPackageName()));
	}
}

package unnamed;

import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.ReportSmsActivity;

/**
 * Sends spam reports to the cloud (a1.php?a=smsreport) off the main thread and tells the user;
 * switches the title bar and tab strip with the edit mode.
 */
public class ReportAdapterImpl implements ReportAdapter {
	private final ReportSmsActivity activity;

	public ReportAdapterImpl(ReportSmsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void report(final String number, final String body) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				final boolean sent = PushUtil.request("smsreport", "number", number, "body", body) != null;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(activity, sent ? "举报成功，感谢您的反馈" : "举报失败，请检查网络", Toast.LENGTH_SHORT).show();
					}
				});
			}
		}).start();
	}

	@Override
	public void setEditMode(boolean editMode) {
		if (editMode) {
			ReportSmsActivity.getTitleBar(activity).setEditMode(true);
			ReportSmsActivity.getTitleBar(activity).setEditTitle("选择要举报的短信");
			activity.setTabWidgetVisibility(View.GONE);
		} else {
			ReportSmsActivity.resetTabs(activity);
		}
	}
}

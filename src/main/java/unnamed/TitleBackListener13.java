package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The area screen's back and cancel: closes it (going on to the statistics when the plan wizard opened it). */
public class TitleBackListener13 implements View.OnClickListener {
	private final NetDataAreaActivity activity;

	public TitleBackListener13(NetDataAreaActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NetDataAreaActivity.doOpenFlowStatistics(activity);
		activity.finish();
	}
}

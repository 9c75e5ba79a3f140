package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The area screen's province field: the province list (dialog 9). */
public class ProvinceEditListener implements FormActionListener {
	protected final NetDataAreaActivity activity;

	public ProvinceEditListener(NetDataAreaActivity activity) {
		this.activity = activity;
	}

	protected int dialog() {
		return 9;
	}

	public void onAction(View v) {
		activity.removeDialog(dialog());
		activity.showDialog(dialog());
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.NetDataComboActivity;

/** The plan screen's save button. */
public class ComboSaveClickListener implements View.OnClickListener {
	private final NetDataComboActivity activity;

	public ComboSaveClickListener(NetDataComboActivity activity) {
		this.activity = activity;
	}

	public void onClick(View v) {
		NetDataComboActivity.doSaveSettings(activity);
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.main.FilterSetActivity;

/** How long intercept records are kept. */
public class Mode1300SelectListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1300SelectListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppPrefs.setRecordSaveTime(activity, which);
		activity.bindItemStrings(activity.recordSaveItem, null,
				activity.getResources().getStringArray(R.array.blocked_record_save_time_desc_list)[which]);
		dialog.dismiss();
	}
}

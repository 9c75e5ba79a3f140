package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.FilterSetActivity;

public class Mode1400CancelListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;

	public Mode1400CancelListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

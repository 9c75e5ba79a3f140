package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

public class UnknownCallCancelListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public UnknownCallCancelListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

public class StrangerCallCancelListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public StrangerCallCancelListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

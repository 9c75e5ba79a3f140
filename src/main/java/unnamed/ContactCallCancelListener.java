package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

public class ContactCallCancelListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public ContactCallCancelListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

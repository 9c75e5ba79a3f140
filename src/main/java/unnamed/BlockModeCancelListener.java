package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

public class BlockModeCancelListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public BlockModeCancelListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

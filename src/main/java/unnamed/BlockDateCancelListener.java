package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.harassfilter.FilterRules;

public class BlockDateCancelListener implements DialogInterface.OnClickListener {
	private final FilterRules activity;

	public BlockDateCancelListener(FilterRules activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

/** Keeps the conflicting entries; the form closes. */
public class ApplyNegativeListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;

	public ApplyNegativeListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}

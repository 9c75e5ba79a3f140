package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

/** Clears the conflicting list entries and records of the new private contact. */
public class ApplyPositiveListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;

	public ApplyPositiveListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		owner.showDialog(300);
		ManualItem.triggerApply(owner);
	}
}

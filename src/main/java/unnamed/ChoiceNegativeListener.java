package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

public class ChoiceNegativeListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;

	public ChoiceNegativeListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

public class MultiChoiceNegativeListener implements DialogInterface.OnClickListener {
	private final EditItem owner;
	private final String[] items;
	private final int defaultChoice;

	public MultiChoiceNegativeListener(EditItem owner, String[] items, int defaultChoice) {
		this.owner = owner;
		this.items = items;
		this.defaultChoice = defaultChoice;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

public class ChoiceDismissListener implements DialogInterface.OnCancelListener {
	private final EditItem owner;
	private final String[] items;
	private final int defaultChoice;

	public ChoiceDismissListener(EditItem owner, String[] items, int defaultChoice) {
		this.owner = owner;
		this.items = items;
		this.defaultChoice = defaultChoice;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}

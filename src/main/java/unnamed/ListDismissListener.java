package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

public class ListDismissListener implements DialogInterface.OnDismissListener {
	private final ManualItem owner;
	private final String[] items;
	private final int defaultItem;

	public ListDismissListener(ManualItem owner, String[] items, int defaultItem) {
		this.owner = owner;
		this.items = items;
		this.defaultItem = defaultItem;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}

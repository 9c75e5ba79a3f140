package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

public class ListNegativeListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;
	private final String[] items;
	private final int defaultItem;

	public ListNegativeListener(ManualItem owner, String[] items, int defaultItem) {
		this.owner = owner;
		this.items = items;
		this.defaultItem = defaultItem;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

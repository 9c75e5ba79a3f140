package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

/** A city was picked in the area form. */
public class ListSelectListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;
	private final String[] items;

	public ListSelectListener(ManualItem owner, String[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ManualItem.setSelectedSubItem(owner, items[which]);
		ManualItem.setNumber(owner, items[which]);
		ManualItem.getNumberEdit(owner).setVisibility(android.view.View.VISIBLE);
		ManualItem.getNumberEdit(owner).setText(items[which]);
		dialog.dismiss();
	}
}

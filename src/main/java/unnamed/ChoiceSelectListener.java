package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

/** A province was picked in the area form. */
public class ChoiceSelectListener implements DialogInterface.OnClickListener {
	private final ManualItem owner;
	private final String[] items;
	private final AreaCodeHelper helper;

	public ChoiceSelectListener(ManualItem owner, String[] items, AreaCodeHelper helper) {
		this.owner = owner;
		this.items = items;
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ManualItem.setSelectedItem(owner, items[which]);
		ManualItem.setSelectedSubItem(owner, "");
		ManualItem.setName(owner, items[which]);
		ManualItem.setNumber(owner, "");
		ManualItem.getNameEdit(owner).setText(items[which]);
		dialog.dismiss();
	}
}

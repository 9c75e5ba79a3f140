package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

/** A province was picked in the area form. */
public class SingleChoiceListener implements DialogInterface.OnClickListener {
	private final EditItem owner;
	private final String[] items;
	private final AreaCodeHelper helper;

	public SingleChoiceListener(EditItem owner, String[] items, AreaCodeHelper helper) {
		this.owner = owner;
		this.items = items;
		this.helper = helper;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditItem.setSelectedArea(owner, items[which]);
		EditItem.setSelectedOperator(owner, "");
		EditItem.getNameFormEdit(owner).setText(items[which]);
		dialog.dismiss();
	}
}

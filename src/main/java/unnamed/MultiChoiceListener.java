package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

/** A city was picked in the area form. */
public class MultiChoiceListener implements DialogInterface.OnClickListener {
	private final EditItem owner;
	private final String[] items;

	public MultiChoiceListener(EditItem owner, String[] items) {
		this.owner = owner;
		this.items = items;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		EditItem.setSelectedOperator(owner, items[which]);
		EditItem.getNumberFormEdit(owner).setVisibility(android.view.View.VISIBLE);
		EditItem.getNumberFormEdit(owner).setText(items[which]);
		dialog.dismiss();
	}
}

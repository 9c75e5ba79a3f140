package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

public class SingleChoiceNegativeListener implements DialogInterface.OnClickListener {
	private final EditItem owner;

	public SingleChoiceNegativeListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

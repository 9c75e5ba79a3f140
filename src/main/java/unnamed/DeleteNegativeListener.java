package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

/** The entry is kept although the number stays in the blacklist; the editor closes. */
public class DeleteNegativeListener implements DialogInterface.OnClickListener {
	private final EditItem owner;

	public DeleteNegativeListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		owner.finish();
	}
}

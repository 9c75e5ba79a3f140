package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

/** Closes the dialog: the area form of EditItem, or the health check's "stop scanning?" question. */
public class DialogNegativeListener implements DialogInterface.OnClickListener {
	public DialogNegativeListener(EditItem owner) {
	}

	/** The health check's "stop scanning?" question. */
	public DialogNegativeListener(Object owner) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

public class DialogDismissListener2 implements DialogInterface.OnDismissListener {
	private final ManualItem owner;

	public DialogDismissListener2(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {

	}
}

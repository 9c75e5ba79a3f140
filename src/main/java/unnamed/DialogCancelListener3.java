package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.ManualItem;

public class DialogCancelListener3 implements DialogInterface.OnCancelListener {
	private final ManualItem owner;

	public DialogCancelListener3(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}

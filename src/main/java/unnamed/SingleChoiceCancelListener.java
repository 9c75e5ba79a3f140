package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.EditItem;

public class SingleChoiceCancelListener implements DialogInterface.OnCancelListener {
	private final EditItem owner;

	public SingleChoiceCancelListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog) {

	}
}

package unnamed;

import android.view.View;
import com.belvatro.safe.R;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.EditItem;

/** Picks how a private contact's calls are handled. */
public class CallModeItemListener implements FormActionListener {
	private final EditItem owner;

	public CallModeItemListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		EditItem.openPopupList(owner, ((FormOperationEdit) v).getEditText(), R.array.vip_call_modes);
	}
}

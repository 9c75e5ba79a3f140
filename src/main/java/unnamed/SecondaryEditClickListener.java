package unnamed;

import android.view.View;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.ManualItem;

/** Picks how a private contact's calls are handled. */
public class SecondaryEditClickListener implements FormActionListener {
	private final ManualItem owner;

	public SecondaryEditClickListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		ManualItem.showPopupListFor(owner, ((FormOperationEdit) v).getEditText(), com.belvatro.safe.R.array.yswl_sms_types);
	}
}

package unnamed;

import android.view.View;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.ManualItem;

/** Picks what the entry covers (calls, SMS or both). */
public class PrimaryEditClickListener implements FormActionListener {
	private final ManualItem owner;

	public PrimaryEditClickListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		ManualItem.showPopupListFor(owner, ((FormOperationEdit) v).getEditText(), com.belvatro.safe.R.array.yswl_numbers_types);
	}
}

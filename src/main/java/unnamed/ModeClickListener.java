package unnamed;

import android.view.View;
import com.belvatro.safe.R;
import com.belvatro.safe.view.FormOperationEdit;
import com.belvatro.safe.view.EditItem;

/** Picks what the entry covers (calls, SMS or both). */
public class ModeClickListener implements FormActionListener {
	private final EditItem owner;

	public ModeClickListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		EditItem.openPopupList(owner, ((FormOperationEdit) v).getEditText(), R.array.number_block_types);
	}
}

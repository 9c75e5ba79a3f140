package unnamed;

import android.view.View;

import com.belvatro.safe.view.EditItem;

public class EditItemCancelListener implements View.OnClickListener {
	private final EditItem owner;

	public EditItemCancelListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

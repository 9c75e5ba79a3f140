package unnamed;

import android.view.View;

import com.belvatro.safe.view.EditItem;

public class EditItemTitleBackListener implements View.OnClickListener {
	private final EditItem owner;

	public EditItemTitleBackListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

package unnamed;

import android.view.View;
import com.belvatro.safe.view.EditItem;

/** Opens the area picker form. */
public class AreaCodeListener implements FormActionListener {
	private final EditItem owner;

	public AreaCodeListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.createDialog(0);
	}
}

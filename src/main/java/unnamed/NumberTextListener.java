package unnamed;

import android.view.View;
import com.belvatro.safe.view.EditItem;

/** Opens the province list of the area picker. */
public class NumberTextListener implements FormActionListener {
	private final EditItem owner;

	public NumberTextListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.createDialog(1);
	}
}

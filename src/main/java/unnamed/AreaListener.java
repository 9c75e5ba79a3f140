package unnamed;

import android.view.View;
import com.belvatro.safe.view.EditItem;

/** Opens the city list of the chosen province. */
public class AreaListener implements FormActionListener {
	private final EditItem owner;

	public AreaListener(EditItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.createDialog(2);
	}
}

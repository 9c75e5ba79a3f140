package unnamed;

import android.view.View;
import com.belvatro.safe.view.ManualItem;

/** Opens the province list of the area picker. */
public class NameEditClickListener implements FormActionListener {
	private final ManualItem owner;

	public NameEditClickListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.buildDialog(1);
	}
}

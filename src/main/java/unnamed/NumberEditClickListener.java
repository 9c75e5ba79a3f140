package unnamed;

import android.view.View;
import com.belvatro.safe.view.ManualItem;

/** Opens the city list of the chosen province. */
public class NumberEditClickListener implements FormActionListener {
	private final ManualItem owner;

	public NumberEditClickListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.buildDialog(2);
	}
}

package unnamed;

import android.view.View;
import com.belvatro.safe.view.ManualItem;

/** Opens the area picker form. */
public class AreaCodeClickListener implements FormActionListener {
	private final ManualItem owner;

	public AreaCodeClickListener(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onAction(View v) {
		owner.buildDialog(0);
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.view.ManualItem;

public class OkClickListener2 implements View.OnClickListener {
	private final ManualItem owner;

	public OkClickListener2(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		ManualItem.triggerSubmit(owner);
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.view.ManualItem;

public class TitleBackListener9 implements View.OnClickListener {
	private final ManualItem owner;

	public TitleBackListener9(ManualItem owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.finish();
	}
}

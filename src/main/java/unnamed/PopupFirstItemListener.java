package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.harassfilter.BlackWhiteListActivity;
import com.belvatro.safe.harassfilter.HarassFilterActivity;

/** The records menu's first item: the black, white and keyword lists. */
public class PopupFirstItemListener implements View.OnClickListener {
	private final HarassFilterActivity activity;

	public PopupFirstItemListener(HarassFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = HarassFilterActivity.getPopupWindow(activity);
		if (popup != null) {
			popup.dismiss();
		}
		activity.startActivity(new Intent(activity, BlackWhiteListActivity.class));
	}
}

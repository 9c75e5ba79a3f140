package unnamed;

import com.belvatro.safe.main.FilterSetActivity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import com.belvatro.safe.harassfilter.HarassFilterActivity;

/** The records menu's second item: the blocking settings. */
public class PopupSecondItemListener implements View.OnClickListener {
	private final HarassFilterActivity activity;

	public PopupSecondItemListener(HarassFilterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		PopupWindow popup = HarassFilterActivity.getPopupWindow(activity);
		if (popup != null) {
			popup.dismiss();
		}
		// main/FilterSetActivity, named: it is the settings centre's screen too and builds with the
		// settings rows.
		activity.startActivity(new Intent(activity, FilterSetActivity.class));
	}
}

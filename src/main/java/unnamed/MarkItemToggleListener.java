package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.main.FilterSetActivity;

/** "Mark stranger calls": after a call from an unknown number, offer to label it. */
public class MarkItemToggleListener implements CompoundButton.OnCheckedChangeListener {
	private final FilterSetActivity activity;

	public MarkItemToggleListener(FilterSetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		AppPrefs.setMarkStrangerCallEnabled(activity, checked);
	}
}

package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.CompoundButton;

import com.belvatro.safe.harassfilter.NumberLabelActivity;

/** "Own label": shows the name input instead of the label list. */
public class MarkCheckedListener implements CompoundButton.OnCheckedChangeListener {
	private final NumberLabelActivity activity;

	public MarkCheckedListener(NumberLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCheckedChanged(CompoundButton button, boolean checked) {
		activity.inputPanel.setVisibility(checked ? View.VISIBLE : View.GONE);
		activity.listPanel.setVisibility(checked ? View.GONE : View.VISIBLE);
		if (checked) {
			activity.confirmButton.setTextColor(Color.parseColor("#3f730b"));
		}
	}
}

package unnamed;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;

import com.belvatro.safe.harassfilter.NumberLabelActivity;

/** Picks a label; the confirm button becomes active. */
public class LabelItemClickListener implements AdapterView.OnItemClickListener {
	private final NumberLabelActivity activity;

	public LabelItemClickListener(NumberLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.confirmButton.setTextColor(Color.parseColor("#3f730b"));
		activity.labelAdapter.notifyDataSetChanged();
	}
}

package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;

import com.belvatro.safe.harassfilter.NumberLabelActivity;

import java.util.HashMap;

/** The labels to pick from in NumberLabelActivity; the picked one is checked. */
public class LabelAdapter extends BaseAdapter {
	private final NumberLabelActivity activity;

	public LabelAdapter(NumberLabelActivity context, NumberLabelActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.labels.size();
	}

	@Override
	public Object getItem(int position) {
		return activity.labels.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_single_choice, parent, false));
		view.setText(String.valueOf(((HashMap) activity.labels.get(position)).get("label")));
		view.setChecked(position == activity.selectedIndex);
		return view;
	}
}

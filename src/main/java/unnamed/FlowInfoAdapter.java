package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belvatro.safe.flowwatch.FlowInfoActivity;

import java.util.List;

/** The card detail screen's day rows: date and use (the screen's items unless a list is given). */
public class FlowInfoAdapter extends BaseAdapter {
	private final FlowInfoActivity activity;
	private final List list;

	public FlowInfoAdapter(FlowInfoActivity activity, List list) {
		this.activity = activity;
		this.list = list;
	}

	private List rows() {
		return list != null ? list : FlowInfoActivity.getItems(activity);
	}

	public int getCount() {
		return rows().size();
	}

	public Object getItem(int position) {
		return rows().get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView
				: LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false);
		String[] item = (String[]) getItem(position);
		((TextView) row.findViewById(android.R.id.text1)).setText(item[0]);
		((TextView) row.findViewById(android.R.id.text2)).setText(item[1]);
		return row;
	}
}

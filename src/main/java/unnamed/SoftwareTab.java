package unnamed;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.ArrayList;

/**
 * The high-use list of the high-flow screen: the apps that used far more data than usual, each
 * with its use and a button that puts it on the white list.
 */
public class SoftwareTab extends TabItem {
	protected ArrayList items = new ArrayList();
	private BaseAdapter adapter;
	private TextView emptyView;

	/** Whether this tab lists the white list. */
	protected boolean whiteList() {
		return false;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View root = inflater.inflate(R.layout.highflow_tab, container, false);
		ListView list = (ListView) root.findViewById(R.id.highflow_list);
		emptyView = (TextView) root.findViewById(R.id.highflow_empty);
		emptyView.setText(whiteList() ? "\u767d\u540d\u5355\u4e2d\u6682\u65e0\u8f6f\u4ef6" : "\u6682\u65e0\u9ad8\u6d41\u91cf\u8f6f\u4ef6");
		adapter = new BaseAdapter() {
			public int getCount() { return items.size(); }
			public Object getItem(int position) { return items.get(position); }
			public long getItemId(int position) { return position; }
			public View getView(int position, View convertView, ViewGroup parent) {
				View row = convertView != null ? convertView : LayoutInflater.from(parent.getContext()).inflate(R.layout.highflow_item, parent, false);
				final Object[] item = (Object[]) items.get(position);
				((TextView) row.findViewById(R.id.highflow_item_name)).setText((String) item[1]);
				((TextView) row.findViewById(R.id.highflow_item_flow)).setText("\u5f53\u65e5\u6d41\u91cf " + ToastUtil.formatFlow((Long) item[2]));
				Button action = (Button) row.findViewById(R.id.highflow_item_action);
				action.setText(whiteList() ? "\u79fb\u51fa\u767d\u540d\u5355" : "\u52a0\u5165\u767d\u540d\u5355");
				action.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						HighFlowManager.getInstance(v.getContext()).setPackageState((String) item[0],
								whiteList() ? HighFlowManager.STATE_LISTED : HighFlowManager.STATE_WHITE);
						reload();
					}
				});
				return row;
			}
		};
		list.setAdapter(adapter);
		reload();
		return root;
	}

	/** Reads the list again. */
	public void reload() {
		if (getActivity() == null || adapter == null) return;
		items = HighFlowManager.getInstance(getActivity()).query(whiteList());
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(items.isEmpty() ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onResume() {
		super.onResume();
		reload();
	}

	@Override
	public void onPositionChanged(int position) {
		reload();
	}
}

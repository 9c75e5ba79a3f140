package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.ReportSmsActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * ReportSmsActivity's first tab: the received SMS. A long tap starts edit mode; the checked
 * messages are reported as spam with the title bar's button.
 */
public class FirstFragment extends TabItem {

	private final ArrayList<String[]> rows = new ArrayList<String[]>();
	private final HashSet<Integer> selected = new HashSet<Integer>();
	private boolean editMode;
	private TextView emptyView;
	private final BaseAdapter adapter = new BaseAdapter() {
		@Override
		public int getCount() {
			return rows.size();
		}

		@Override
		public Object getItem(int position) {
			return rows.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.harass_list_row, parent, false);
			String[] row = rows.get(position);
			((TextView) view.findViewById(R.id.row_title)).setText(row[0]);
			((TextView) view.findViewById(R.id.row_summary)).setText(row[1]);
			CheckBox check = (CheckBox) view.findViewById(R.id.row_check);
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(position));
			return view;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.harass_log_list, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		emptyView.setText("收件箱没有短信");
		view.findViewById(R.id.log_list_action).setVisibility(View.GONE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				if (!editMode) {
					editMode = true;
					((ReportSmsActivity) getActivity()).getAdapter().setEditMode(true);
				}
				if (!selected.remove(position)) {
					selected.add(position);
				}
				adapter.notifyDataSetChanged();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Leaves edit mode and reads the inbox again. */
	public void refresh() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		editMode = false;
		selected.clear();
		rows.clear();
		Cursor cursor = context.getContentResolver().query(Uri.parse("content://sms/inbox"),
				new String[] { "address", "body" }, null, null, "date DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				rows.add(new String[] { cursor.getString(0), cursor.getString(1) });
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) {
			emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	/** Reports every checked message. */
	public void reportSelected() {
		ReportAdapter reporter = ((ReportSmsActivity) getActivity()).getAdapter();
		for (Integer position : selected) {
			String[] row = rows.get(position);
			reporter.report(row[0], row[1]);
		}
	}

	@Override
	public void onExitEditMode() {
		refresh();
	}
}

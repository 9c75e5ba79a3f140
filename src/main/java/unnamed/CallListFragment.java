package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.HarassFilterActivity;
import com.belvatro.safe.harassfilter.NumberLabelActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * The blocked calls tab of HarassFilterActivity (the calllog of SecurityGuarderProvider). A tap
 * offers to call back, delete the record, trust the caller or label the number; a long tap starts
 * edit mode for deleting several.
 */
public class CallListFragment extends TabItem {

	static class Row {
		long id;
		String number;
		long date;
		int reason;
		boolean read;
	}

	private final ArrayList<Row> rows = new ArrayList<Row>();
	private final HashSet<Long> selected = new HashSet<Long>();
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
			return rows.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.harass_list_row, parent, false);
			Row row = rows.get(position);
			String name = CursorUtils.lookup(parent.getContext(), row.number);
			((TextView) view.findViewById(R.id.row_title)).setText((name != null ? name + " " : "") + row.number + "  "
					+ DateFormat.format("MM-dd kk:mm", row.date));
			((TextView) view.findViewById(R.id.row_summary)).setText(SmsListFragment.reasonText(row.reason));
			CheckBox check = (CheckBox) view.findViewById(R.id.row_check);
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(row.id));
			return view;
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.harass_log_list, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		emptyView.setText("暂无拦截电话");
		view.findViewById(R.id.log_list_action).setVisibility(View.GONE);
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Row row = rows.get(position);
				if (editMode) {
					toggle(row.id);
				} else {
					showActions(row);
				}
			}
		});
		list.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if (!editMode) {
					setEditMode(true);
					toggle(rows.get(position).id);
				}
				return true;
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	/** Reads the records again; shown records count as read. */
	public void refresh() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		rows.clear();
		Cursor cursor = context.getContentResolver().query(CallLogUris.CONTENT_URI,
				new String[] { "_id", "phone_number", "date", "btype", "read" }, null, null, "date DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Row row = new Row();
					row.id = cursor.getLong(0);
					row.number = cursor.getString(1);
					row.date = cursor.getLong(2);
					row.reason = cursor.getInt(3);
					row.read = cursor.getInt(4) == 1;
					rows.add(row);
				}
			} finally {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) {
			emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
		}
		SmsListFragment.markRead(context, CallLogUris.CONTENT_URI);
	}

	private void showActions(final Row row) {
		final Context context = getActivity();
		String[] items = { "回拨", "删除", "加入白名单", "标记号码" };
		new AlertDialog.Builder(context).setTitle(row.number).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					context.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + row.number)));
					break;
				case 1:
					delete(context, row.id);
					break;
				case 2:
					CodeActions.addToWhitelist(context, row.number, CursorUtils.lookup(context, row.number), 0, 0);
					break;
				default:
					context.startActivity(new Intent(context, NumberLabelActivity.class).putExtra("number", row.number)
							.putExtra("type", 1));
					break;
				}
				refresh();
			}
		}).show();
	}

	private static void delete(Context context, long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(CallLogUris.CONTENT_URI, id), null, null);
	}

	private void setEditMode(boolean on) {
		editMode = on;
		selected.clear();
		adapter.notifyDataSetChanged();
		((HarassFilterActivity) getActivity()).getTabListener().onEditModeChanged(this, on);
	}

	private void toggle(long id) {
		if (!selected.remove(id)) {
			selected.add(id);
		}
		adapter.notifyDataSetChanged();
		((HarassFilterActivity) getActivity()).getTabListener().onSelectionChanged(this, selected.size(), rows.size());
	}

	/** Deletes the checked records and leaves edit mode. */
	public void deleteSelected() {
		for (Long id : selected) {
			delete(getActivity(), id);
		}
		((HarassFilterActivity) getActivity()).getTabListener().onEditModeChanged(this, false);
	}

	@Override
	public void onExitEditMode() {
		editMode = false;
		selected.clear();
		refresh();
	}
}

package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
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
 * The blocked SMS tab of HarassFilterActivity (the msglog of SecurityGuarderProvider). A tap offers
 * to restore the message to the inbox, delete it, trust or block the sender, or label the number;
 * a long tap starts edit mode for deleting several.
 */
public class SmsListFragment extends TabItem {

	static class Row {
		long id;
		String number;
		String body;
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
			((TextView) view.findViewById(R.id.row_summary)).setText("[" + reasonText(row.reason) + "] " + row.body);
			CheckBox check = (CheckBox) view.findViewById(R.id.row_check);
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(row.id));
			return view;
		}
	};

	/** What a block reason (btype) means. */
	public static String reasonText(int reason) {
		switch (reason) {
		case CodeActions.REASON_BLACKLIST:
			return "黑名单";
		case CodeActions.REASON_BLACK_AREA:
			return "拦截地区";
		case CodeActions.REASON_KEYWORD:
			return "过滤词";
		case CodeActions.REASON_STRANGER:
			return "陌生号码";
		case CodeActions.REASON_CONTACT:
			return "联系人";
		case CodeActions.REASON_HIDDEN:
			return "未知号码";
		case CodeActions.REASON_NOT_WHITELISTED:
			return "非白名单";
		case CodeActions.REASON_BLOCK_ALL:
			return "全部拦截";
		case 19:
			return "云端识别";
		case 21:
			return "恶意网址";
		case 31:
			return "彩信/推送";
		default:
			return "拦截";
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.harass_log_list, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		emptyView.setText("暂无拦截短信");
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
		Cursor cursor = context.getContentResolver().query(MsgLogUris.CONTENT_URI,
				new String[] { "_id", "phone_number", "body", "date", "btype", "read" }, null, null, "date DESC");
		if (cursor != null) {
			try {
				while (cursor.moveToNext()) {
					Row row = new Row();
					row.id = cursor.getLong(0);
					row.number = cursor.getString(1);
					row.body = cursor.getString(2);
					row.date = cursor.getLong(3);
					row.reason = cursor.getInt(4);
					row.read = cursor.getInt(5) == 1;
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
		markRead(context, MsgLogUris.CONTENT_URI);
	}

	/** Marks a log's records read and tells the record widget. */
	static void markRead(Context context, Uri log) {
		ContentValues values = new ContentValues();
		values.put("read", 1);
		if (context.getContentResolver().update(log, values, "read=0", null) > 0) {
			context.sendBroadcast(new Intent("com.belvatro.action.recordchange"));
		}
	}

	private void showActions(final Row row) {
		final Context context = getActivity();
		String[] items = { "恢复到收件箱", "删除", "加入白名单", "加入黑名单", "标记号码" };
		new AlertDialog.Builder(context).setTitle(row.number).setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				switch (which) {
				case 0:
					restore(context, row);
					break;
				case 1:
					delete(context, row.id);
					break;
				case 2:
					CodeActions.addToWhitelist(context, row.number, CursorUtils.lookup(context, row.number), 0, 0);
					break;
				case 3:
					CodeActions.addToBlacklist(context, row.number, CursorUtils.lookup(context, row.number), 0, 0, 0);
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

	/** Puts the message back into the system inbox and takes it out of the log. */
	static void restore(Context context, Row row) {
		ContentValues values = new ContentValues();
		values.put("address", row.number);
		values.put("body", row.body);
		values.put("date", row.date);
		values.put("read", 1);
		values.put("type", 1);
		context.getContentResolver().insert(Uri.parse("content://sms/inbox"), values);
		delete(context, row.id);
	}

	private static void delete(Context context, long id) {
		context.getContentResolver().delete(ContentUris.withAppendedId(MsgLogUris.CONTENT_URI, id), null, null);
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

	/** Checks every row, or none when all are checked. */
	public void toggleAll() {
		boolean all = selected.size() == rows.size();
		selected.clear();
		if (!all) {
			for (Row row : rows) {
				selected.add(row.id);
			}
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

package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.BlackWhiteListActivity;

import java.util.ArrayList;
import java.util.HashSet;

/**
 * A tab of BlackWhiteListActivity listing one kind of block list entries, with an add button.
 * A tap edits an entry, a long tap starts edit mode, where checked entries can be deleted.
 */
public abstract class ListPage extends TabItem {
	/**
	 * The add and edit screens, named: they also serve the private space (vip) and the SMS app's
	 * classes, and this page builds without them.
	 */
	static final String MANUAL_ITEM = "com.belvatro.safe.view.ManualItem";
	static final String EDIT_ITEM = "com.belvatro.safe.view.EditItem";
	static final String CONTACT_PICKER = "com.belvatro.safe.vipcenter.ContactList";
	static final String CALL_LOG_PICKER = "com.belvatro.safe.vipcenter.RecentCalls";
	static final String SMS_PICKER = "com.belvatro.safe.sms.ui.ConversationSelActivity";


	/** One row: a list table row. */
	public static class Entry {
		public Uri uri;
		public long id;
		/** The number, area code or keyword. */
		public String key;
		public String name;
		public int mode;
		public int match;
		public int del;
		public boolean area;
	}

	protected final ArrayList<Entry> entries = new ArrayList<Entry>();
	protected final HashSet<String> selected = new HashSet<String>();
	protected boolean editMode;
	private ListView listView;
	private TextView emptyView;
	private final RowAdapter adapter = new RowAdapter();

	/** Fills the rows from the page's tables. */
	protected abstract void load(ArrayList<Entry> rows);

	/** The ways to add an entry, shown when the add button is pressed. */
	protected abstract String[] addOptions();

	/** Carries out add option which. */
	protected abstract void add(int which);

	/** Opens the editor of an entry. */
	protected abstract void edit(Entry entry);

	/** The second line of a row. */
	protected abstract String describe(Entry entry);

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.harass_list_page, container, false);
		listView = (ListView) view.findViewById(android.R.id.list);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				Entry entry = entries.get(position);
				if (editMode) {
					toggle(entry);
				} else {
					edit(entry);
				}
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				if (!editMode) {
					setEditMode(true);
					toggle(entries.get(position));
				}
				return true;
			}
		});
		Button addButton = (Button) view.findViewById(R.id.list_page_add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				new AlertDialog.Builder(getActivity()).setTitle("添加").setItems(addOptions(),
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								add(which);
							}
						}).show();
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		if (!editMode) {
			refresh();
		}
	}

	/** Leaves edit mode and reads the list again. */
	public void reload() {
		editMode = false;
		selected.clear();
		refresh();
	}

	public void refresh() {
		entries.clear();
		if (getActivity() != null) {
			load(entries);
		}
		adapter.notifyDataSetChanged();
		if (emptyView != null) {
			emptyView.setVisibility(entries.isEmpty() ? View.VISIBLE : View.GONE);
		}
	}

	public int getCount() {
		return entries.size();
	}

	protected void setEditMode(boolean on) {
		editMode = on;
		selected.clear();
		adapter.notifyDataSetChanged();
		ListPageListener listener = ((BlackWhiteListActivity) getActivity()).getListener();
		if (listener != null) {
			listener.onEditModeChanged(this, on);
		}
	}

	private static String keyOf(Entry entry) {
		return entry.uri + "/" + entry.id;
	}

	private void toggle(Entry entry) {
		if (!selected.remove(keyOf(entry))) {
			selected.add(keyOf(entry));
		}
		adapter.notifyDataSetChanged();
		ListPageListener listener = ((BlackWhiteListActivity) getActivity()).getListener();
		if (listener != null) {
			listener.onSelectionChanged(this, selected.size(), entries.size());
		}
	}

	/** Deletes the checked entries and leaves edit mode. */
	public void deleteSelected() {
		for (Entry entry : entries) {
			if (selected.contains(keyOf(entry))) {
				getActivity().getContentResolver().delete(ContentUris.withAppendedId(entry.uri, entry.id), null, null);
			}
		}
		reload();
	}

	/** Reads the rows of a number list (blacklist, whitelist). */
	protected void loadNumbers(ArrayList<Entry> rows, Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, "_id DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				Entry e = new Entry();
				e.uri = uri;
				e.id = cursor.getLong(cursor.getColumnIndex("_id"));
				e.key = cursor.getString(cursor.getColumnIndex("phone_number"));
				e.name = cursor.getString(cursor.getColumnIndex("name"));
				e.mode = cursor.getInt(cursor.getColumnIndex("block_type"));
				e.match = cursor.getInt(cursor.getColumnIndex("match"));
				int del = cursor.getColumnIndex("del");
				e.del = del >= 0 ? cursor.getInt(del) : 0;
				rows.add(e);
			}
		} finally {
			cursor.close();
		}
	}

	/** Reads the rows of an area list. */
	protected void loadAreas(ArrayList<Entry> rows, Uri uri) {
		Cursor cursor = getActivity().getContentResolver().query(uri, null, null, null, "_id DESC");
		if (cursor == null) {
			return;
		}
		AreaCodeHelper helper = new AreaCodeHelper(getActivity());
		try {
			while (cursor.moveToNext()) {
				Entry e = new Entry();
				e.uri = uri;
				e.area = true;
				e.id = cursor.getLong(cursor.getColumnIndex("_id"));
				e.key = cursor.getString(cursor.getColumnIndex("area_code"));
				String name = helper.lookupAreaCode(e.key);
				e.name = name != null ? name : cursor.getString(cursor.getColumnIndex("name"));
				e.mode = cursor.getInt(cursor.getColumnIndex("block_type"));
				rows.add(e);
			}
		} finally {
			cursor.close();
		}
	}

	/** "calls and SMS", "calls only" or "SMS only" for a list mode. */
	protected String modeName(int mode) {
		String[] names = getResources().getStringArray(R.array.number_block_types);
		return names[mode >= 0 && mode < names.length ? mode : 0];
	}

	private class RowAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return entries.size();
		}

		@Override
		public Object getItem(int position) {
			return entries.get(position);
		}

		@Override
		public long getItemId(int position) {
			return entries.get(position).id;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View row = convertView != null ? convertView
					: LayoutInflater.from(parent.getContext()).inflate(R.layout.harass_list_row, parent, false);
			Entry entry = entries.get(position);
			String title = entry.name != null && entry.name.length() > 0 && !entry.area ? entry.name + " " + entry.key
					: (entry.area && entry.name != null && !entry.name.equals(entry.key) ? entry.name + " " + entry.key : entry.key);
			((TextView) row.findViewById(R.id.row_title)).setText(title);
			((TextView) row.findViewById(R.id.row_summary)).setText(describe(entry));
			CheckBox check = (CheckBox) row.findViewById(R.id.row_check);
			check.setVisibility(editMode ? View.VISIBLE : View.GONE);
			check.setChecked(selected.contains(keyOf(entry)));
			return row;
		}
	}
}

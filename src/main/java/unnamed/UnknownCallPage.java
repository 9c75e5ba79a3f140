package unnamed;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.database.Cursor;
import android.widget.EditText;

import java.util.ArrayList;

/** The keyword tab: SMS containing one of these words from strangers are blocked. */
public class UnknownCallPage extends ListPage {

	@Override
	protected void load(ArrayList<Entry> rows) {
		Cursor cursor = getActivity().getContentResolver().query(BlackwordListUris.CONTENT_URI,
				new String[] { "_id", "word" }, null, null, "_id DESC");
		if (cursor == null) {
			return;
		}
		try {
			while (cursor.moveToNext()) {
				Entry e = new Entry();
				e.uri = BlackwordListUris.CONTENT_URI;
				e.id = cursor.getLong(0);
				e.key = cursor.getString(1);
				rows.add(e);
			}
		} finally {
			cursor.close();
		}
	}

	@Override
	protected String[] addOptions() {
		return new String[] { "添加过滤词" };
	}

	@Override
	protected void add(int which) {
		ask(null);
	}

	@Override
	protected void edit(Entry entry) {
		ask(entry);
	}

	/** A keyword dialog: a new keyword, or a changed one for the entry. */
	private void ask(final Entry entry) {
		final EditText input = new EditText(getActivity());
		if (entry != null) {
			input.setText(entry.key);
		}
		new AlertDialog.Builder(getActivity()).setTitle("过滤词").setView(input)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						String word = input.getText().toString().trim();
						if (word.length() == 0) {
							return;
						}
						if (entry == null) {
							CodeActions.applyRule(getActivity(), word);
						} else {
							ContentValues values = new ContentValues();
							values.put("word", word);
							getActivity().getContentResolver().update(
									ContentUris.withAppendedId(BlackwordListUris.CONTENT_URI, entry.id), values, null, null);
						}
						refresh();
					}
				}).setNegativeButton(android.R.string.cancel, null).show();
	}

	@Override
	protected String describe(Entry entry) {
		return "含此词的陌生短信将被拦截";
	}
}

package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.harassfilter.NumberLabelActivity;
import com.belvatro.safe.harassfilter.RecentUnknownCalls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The number label tab of HarassFilterActivity: the numbers the user labelled (NumberLabelProvider).
 * A tap offers to change or remove the label; the button opens the recent calls to label more.
 */
public class LabelListFragment extends TabItem {

	private final ArrayList<Map<String, String>> rows = new ArrayList<Map<String, String>>();
	private SimpleAdapter adapter;
	private TextView emptyView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.harass_log_list, container, false);
		ListView list = (ListView) view.findViewById(android.R.id.list);
		emptyView = (TextView) view.findViewById(android.R.id.empty);
		emptyView.setText("暂无号码标记");
		adapter = new SimpleAdapter(getActivity(), rows, R.layout.harass_list_row, new String[] { "title", "summary" },
				new int[] { R.id.row_title, R.id.row_summary });
		list.setAdapter(adapter);
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				showActions(rows.get(position).get("number"));
			}
		});
		Button action = (Button) view.findViewById(R.id.log_list_action);
		action.setText("标记最近来电");
		action.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), RecentUnknownCalls.class));
			}
		});
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
		refresh();
	}

	public void refresh() {
		Context context = getActivity();
		if (context == null) {
			return;
		}
		HashMap<String, String> labels = new HashMap<String, String>();
		Cursor cursor = context.getContentResolver().query(LabelsContent.CONTENT_URI, new String[] { "_id", "name" },
				null, null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				labels.put(cursor.getString(0), cursor.getString(1));
			}
			cursor.close();
		}
		rows.clear();
		cursor = context.getContentResolver().query(NumbersContent.CONTENT_URI,
				new String[] { "_id", "number", "label", "area" }, "label>0", null, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				HashMap<String, String> row = new HashMap<String, String>();
				row.put("number", cursor.getString(1));
				row.put("title", cursor.getString(1));
				String label = labels.get(cursor.getString(2));
				String area = cursor.getString(3);
				row.put("summary", (label != null ? label : "") + (area != null && area.length() > 0 ? "  " + area : ""));
				rows.add(row);
			}
			cursor.close();
		}
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
	}

	private void showActions(final String number) {
		final Context context = getActivity();
		new AlertDialog.Builder(context).setTitle(number).setItems(new String[] { "修改标记", "删除标记" },
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							context.startActivity(new Intent(context, NumberLabelActivity.class).putExtra("number", number)
									.putExtra("type", 1));
						} else {
							context.getContentResolver().delete(NumbersContent.CONTENT_URI, "number=?",
									new String[] { number });
							refresh();
						}
					}
				}).show();
	}

	@Override
	public void onExitEditMode() {
		refresh();
	}
}

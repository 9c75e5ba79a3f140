package unnamed;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.vipcenter.TelephoneProjectActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

/**
 * The list the communication protection's pages show: rows of the private tables, a tap opens one
 * (in select mode it selects it), a long press starts select mode.
 */
abstract class VipListPage extends BasePage implements AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {
    static class Row {
        long id;
        String number;
        String name;
        String title;
        String summary;
        Object extra;
    }

    protected final List<Row> rows = new ArrayList<Row>();
    protected final HashSet<Long> selected = new HashSet<Long>();
    private TextView emptyView;
    private BaseAdapter adapter;

    /** The page's rows from its table. */
    protected abstract List<Row> load();

    protected abstract void open(Row row);

    protected abstract void delete(Row row);

    protected abstract String emptyText();

    /** Above the list (ContactsPage's add button); none by default. */
    protected View header(Activity activity) {
        return null;
    }

    @Override
    protected View createView(final Activity activity) {
        LinearLayout root = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.vip_page_list, null);
        View header = header(activity);
        if (header != null) root.addView(header, 0);
        emptyView = (TextView) root.findViewById(R.id.vip_page_empty);
        emptyView.setText(emptyText());
        ListView list = (ListView) root.findViewById(R.id.vip_page_listview);
        adapter = new BaseAdapter() {
            public int getCount() {
                return rows.size();
            }

            public Object getItem(int position) {
                return rows.get(position);
            }

            public long getItemId(int position) {
                return rows.get(position).id;
            }

            public View getView(int position, View view, ViewGroup parent) {
                if (view == null) view = activity.getLayoutInflater().inflate(R.layout.vip_page_row, parent, false);
                Row row = rows.get(position);
                ((TextView) view.findViewById(R.id.vip_row_title)).setText(row.title);
                ((TextView) view.findViewById(R.id.vip_row_summary)).setText(row.summary);
                CheckBox box = (CheckBox) view.findViewById(R.id.vip_row_check);
                box.setVisibility(mode == 1 ? View.VISIBLE : View.GONE);
                box.setChecked(selected.contains(row.id));
                return view;
            }
        };
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
        list.setOnItemLongClickListener(this);
        return root;
    }

    @Override
    public void refresh() {
        if (emptyView == null) return;
        if (mode == 0) selected.clear();
        rows.clear();
        rows.addAll(load());
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(rows.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private PageCallback callback() {
        return ((TelephoneProjectActivity) activity).getPageListener();
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Row row = rows.get(position);
        if (mode == 1) {
            if (!selected.remove(row.id)) selected.add(row.id);
            adapter.notifyDataSetChanged();
            callback().onSelectionChanged(selected.size());
        } else {
            open(row);
        }
    }

    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        if (mode == 1) return false;
        callback().onSelectMode(true);
        selected.add(rows.get(position).id);
        adapter.notifyDataSetChanged();
        callback().onSelectionChanged(selected.size());
        return true;
    }

    @Override
    public void deleteSelected() {
        for (Row row : new ArrayList<Row>(rows)) if (selected.contains(row.id)) delete(row);
        selected.clear();
    }

    @Override
    public void selectAll(boolean all) {
        selected.clear();
        if (all) for (Row row : rows) selected.add(row.id);
        adapter.notifyDataSetChanged();
        callback().onSelectionChanged(selected.size());
    }

    protected Cursor query(Uri uri, String[] projection, String order) {
        try {
            return activity.getContentResolver().query(uri, projection, null, null, order);
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    /** The private contact's name for a number, else the number. */
    protected String nameOf(String number) {
        String name = new ContactResolverImpl(activity).lookupName(number);
        return name == null || name.length() == 0 ? number : name;
    }

    static String date(long time) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time));
    }
}

package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.belvatro.safe.uibase.list.BaseCursorAdapterListActivity;

/** The cursor adapter of a BaseCursorAdapterListActivity: rows from its item layout, filled by its hooks. */
public class ListCursorAdapter extends CursorAdapter {
    private final BaseCursorAdapterListActivity activity;
    private final int itemLayout;

    public ListCursorAdapter(BaseCursorAdapterListActivity activity, Context context, int itemLayout, Cursor cursor) {
        super(context, cursor, true);
        this.activity = activity;
        this.itemLayout = itemLayout;
    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(itemLayout, parent, false);
        View v = BaseCursorAdapterListActivity.newViewOf(activity, context, cursor, parent, row);
        return v != null ? v : row;
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        BaseCursorAdapterListActivity.bindViewOf(activity, view, context, cursor);
    }

    /** Reads the rows again and redraws them. */
    public void refresh() {
        Cursor c = getCursor();
        if (c != null && !c.isClosed()) {
            c.requery();
        }
        notifyDataSetChanged();
    }
}

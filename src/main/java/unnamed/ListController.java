package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;

import com.belvatro.safe.vipcenter.baseactivity.VipBaseCursorAdapterListActivity;

/** The cursor adapter of a VipBaseCursorAdapterListActivity; the activity makes and binds rows. */
public class ListController extends CursorAdapter {
	private final VipBaseCursorAdapterListActivity activity;

	public ListController(VipBaseCursorAdapterListActivity activity, Cursor cursor) {
		super(activity, cursor, false);
		this.activity = activity;
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		View row = LayoutInflater.from(context).inflate(activity.itemLayout(), parent, false);
		return activity.makeRow(context, cursor, parent, row);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		activity.bindRow(view, context, cursor);
	}
}

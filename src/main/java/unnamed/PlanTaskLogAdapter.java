package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.PlanTaskLog;

import java.text.SimpleDateFormat;
import java.util.Date;

/** Rows of the plan log: when (column date) and what (column content). */
public class PlanTaskLogAdapter extends ResourceCursorAdapter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    public PlanTaskLogAdapter(PlanTaskLog activity, Context context, int layout, Cursor cursor) {
        super(context, layout, cursor, false);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.pt_log_date)).setText(format.format(new Date(cursor.getLong(cursor.getColumnIndex("date")))));
        ((TextView) view.findViewById(R.id.pt_log_content)).setText(cursor.getString(cursor.getColumnIndex("content")));
    }
}

package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLogsView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * The backup log's rows (columns as BackUpLogsView asks for them): what was done, when, and the
 * records of each kind, the traffic and the seconds it took. The list follows the log's changes.
 */
public class LogAdapter extends ResourceCursorAdapter {
    private final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    public LogAdapter(Context context, BackUpLogsView view, int layout, Cursor cursor) {
        super(context, layout, cursor, true);
    }

    @Override
    public void bindView(View row, Context context, Cursor c) {
        String[] types = context.getResources().getStringArray(R.array.backup_log_types);
        int type = c.getInt(c.getColumnIndex("type"));
        ((TextView) row.findViewById(R.id.backup_log_type)).setText(type >= 0 && type < types.length ? types[type] : "");
        ((TextView) row.findViewById(R.id.backup_log_time)).setText(format.format(new Date(c.getLong(c.getColumnIndex("time")))));
        StringBuilder detail = new StringBuilder();
        int[] labels = { R.string.backup_result_contacts, R.string.backup_result_sms, R.string.backup_result_calllog,
                R.string.backup_result_private };
        for (int i = 0; i < 4; i++) {
            int n = c.getInt(c.getColumnIndex("num" + (i + 1)));
            if (n >= 0) detail.append(String.format(context.getString(labels[i]), n)).append("  ");
        }
        if (type == 1 || type == 3) {
            detail.append(context.getString(R.string.backup_result_traffic)).append(c.getString(c.getColumnIndex("netdata"))).append("  ");
        }
        detail.append(String.format(context.getString(R.string.backup_result_time), c.getInt(c.getColumnIndex("tlong"))));
        ((TextView) row.findViewById(R.id.backup_log_detail)).setText(detail.toString());
    }
}

package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.view.ScanLogView;

/**
 * Rows of the scan log. An install scan's detail is "package#AND#description#AND#label#AND#path",
 * with "#AND#true" added for a dangerous app; the row shows the description and the path.
 */
public class ScanLogAdapter extends ResourceCursorAdapter {

    public ScanLogAdapter(Context context, ScanLogView view, int layout, Cursor cursor) {
        super(context, layout, cursor, 0);
    }

    @Override
    public void bindView(View view, Context context, Cursor cursor) {
        ((TextView) view.findViewById(R.id.scan_log_title)).setText(cursor.getString(cursor.getColumnIndexOrThrow("title")));
        ((TextView) view.findViewById(R.id.scan_log_time)).setText(cursor.getString(cursor.getColumnIndexOrThrow("time")));
        String detail = cursor.getString(cursor.getColumnIndexOrThrow("detail"));
        String[] parts = detail == null ? new String[0] : detail.split("#AND#");
        String text = detail;
        if (parts.length >= 4) {
            text = (parts[1].length() > 0 ? parts[1] : "未发现威胁") + "\n" + parts[3];
        }
        ((TextView) view.findViewById(R.id.scan_log_detail)).setText(text);
    }
}

package unnamed;

import android.content.Intent;
import android.database.Cursor;

import com.belvatro.safe.vipcenter.VipMsgThread;

import java.util.ArrayList;
import java.util.List;

/** The communication protection's messages: the private conversations; a tap opens one (VipMsgThread). */
public class MessagePage extends VipListPage {
    @Override
    protected List<Row> load() {
        List<Row> out = new ArrayList<Row>();
        Cursor c = query(ThreadContract.CONTENT_URI, new String[] { "_id", "number", "date", "message_count", "new_count", "snippet" }, "date DESC");
        if (c == null) return out;
        try {
            while (c.moveToNext()) {
                Row r = new Row();
                r.id = c.getLong(0);
                r.number = c.getString(1);
                r.name = nameOf(r.number);
                int unread = c.getInt(4);
                r.title = r.name + "(" + c.getInt(3) + ")" + (unread > 0 ? " \u672a\u8bfb" + unread : "");
                r.summary = (c.getString(5) == null ? "" : c.getString(5)) + "  " + date(c.getLong(2));
                out.add(r);
            }
        } finally {
            c.close();
        }
        return out;
    }

    @Override
    protected void open(Row row) {
        Intent intent = new Intent(activity, VipMsgThread.class);
        intent.putExtra("threadId", row.id);
        intent.putExtra("address", row.number);
        if (!row.name.equals(row.number)) intent.putExtra("name", row.name);
        activity.startActivityForResult(intent, 3);
    }

    @Override
    protected void delete(Row row) {
        activity.getContentResolver().delete(SmsContract.CONTENT_URI, "thread_id=?", new String[] { String.valueOf(row.id) });
        activity.getContentResolver().delete(ThreadContract.CONTENT_URI, "_id=?", new String[] { String.valueOf(row.id) });
    }

    @Override
    protected String emptyText() {
        return "\u6ca1\u6709\u9690\u79c1\u4fe1\u606f";
    }
}

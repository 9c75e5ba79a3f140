package unnamed;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

/** The communication protection's call log: the private contacts' calls; a tap dials the number. */
public class CallLogPage extends VipListPage {
    private static String typeText(int type) {
        switch (type) {
            case 1: return "\u6765\u7535";
            case 2: return "\u53bb\u7535";
            case 3: return "\u672a\u63a5\u6765\u7535";
            default: return "\u5df2\u62e6\u622a";
        }
    }

    @Override
    protected List<Row> load() {
        List<Row> out = new ArrayList<Row>();
        Cursor c = query(VipCallLogUris.CONTENT_URI, new String[] { "_id", "number", "name", "date", "duration", "type" }, "date DESC");
        if (c == null) return out;
        try {
            while (c.moveToNext()) {
                Row r = new Row();
                r.id = c.getLong(0);
                r.number = c.getString(1);
                r.name = c.getString(2) == null || c.getString(2).length() == 0 ? nameOf(r.number) : c.getString(2);
                r.title = r.name;
                r.summary = typeText(c.getInt(5)) + "  " + date(c.getLong(3));
                out.add(r);
            }
        } finally {
            c.close();
        }
        return out;
    }

    @Override
    protected void open(Row row) {
        ToastUtil.startActivitySafely(activity, new Intent(Intent.ACTION_DIAL, Uri.fromParts("tel", row.number, null)));
    }

    @Override
    protected void delete(Row row) {
        activity.getContentResolver().delete(VipCallLogUris.CONTENT_URI, "_id=?", new String[] { String.valueOf(row.id) });
    }

    @Override
    protected String emptyText() {
        return "\u6ca1\u6709\u9690\u79c1\u901a\u8bdd\u8bb0\u5f55";
    }
}

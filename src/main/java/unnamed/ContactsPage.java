package unnamed;

import com.belvatro.safe.view.EditItem;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;

import com.belvatro.safe.view.EditItem;
import com.belvatro.safe.view.ManualItem;
import com.belvatro.safe.vipcenter.ContactList;
import com.belvatro.safe.vipcenter.RecentCalls;

import java.util.ArrayList;
import java.util.List;

/**
 * The communication protection's private contacts: added from the contacts, the call log or by
 * hand (the block lists' pickers with "viplist"), each with its mode for calls (call_mode, EditItem's
 * index: 1 hang up, 2 mute, 3 hang up and reply); a tap edits one.
 */
public class ContactsPage extends VipListPage {
    private static final Class[] SOURCES = { ContactList.class, RecentCalls.class, ManualItem.class };

    static String modeText(int callMode) {
        switch (callMode) {
            case 1: return "\u6765\u7535\u65f6\u6302\u65ad";
            case 2: return "\u6765\u7535\u65f6\u9759\u97f3";
            case 3: return "\u6302\u65ad\u5e76\u56de\u590d\u77ed\u4fe1";
            default: return "\u6b63\u5e38\u63a5\u542c";
        }
    }

    @Override
    protected View header(final Activity activity) {
        Button add = new Button(activity);
        add.setText("\u6dfb\u52a0\u9690\u79c1\u8054\u7cfb\u4eba");
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                new AlertDialogBuilder(activity).setTitle("\u6dfb\u52a0\u9690\u79c1\u8054\u7cfb\u4eba")
                        .setItems(new CharSequence[] { "\u4ece\u8054\u7cfb\u4eba\u6dfb\u52a0", "\u4ece\u901a\u8bdd\u8bb0\u5f55\u6dfb\u52a0", "\u624b\u52a8\u8f93\u5165\u53f7\u7801" },
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface d, int which) {
                                        activity.startActivityForResult(new Intent(activity, SOURCES[which]).putExtra("viplist", true), 4);
                                    }
                                })
                        .show();
            }
        });
        return add;
    }

    @Override
    protected List<Row> load() {
        List<Row> out = new ArrayList<Row>();
        Cursor c = query(VipListUris.CONTENT_URI, new String[] { "_id", "phone_number", "name", "protect_type", "call_mode", "sms_text" }, null);
        if (c == null) return out;
        try {
            while (c.moveToNext()) {
                Row r = new Row();
                r.id = c.getLong(0);
                r.number = c.getString(1);
                r.name = c.getString(2) == null || c.getString(2).length() == 0 ? r.number : c.getString(2);
                r.title = r.name;
                r.summary = r.number + "  " + modeText(c.getInt(4));
                r.extra = new Object[] { c.getInt(3), c.getInt(4), c.getString(5) };
                out.add(r);
            }
        } finally {
            c.close();
        }
        return out;
    }

    @Override
    protected void open(Row row) {
        Object[] e = (Object[]) row.extra;
        Intent intent = new Intent(activity, EditItem.class);
        intent.putExtra("viplist", true);
        intent.putExtra("id", row.id);
        intent.putExtra("number", row.number);
        intent.putExtra("name", row.name);
        intent.putExtra("mode", (Integer) e[0]);
        intent.putExtra("callmode", (Integer) e[1]);
        intent.putExtra("smstext", (String) e[2]);
        activity.startActivityForResult(intent, 5);
    }

    @Override
    protected void delete(Row row) {
        BlacklistManager.getInstance(activity).removeVip(row.number);
        activity.getContentResolver().delete(VipListUris.CONTENT_URI, "_id=?", new String[] { String.valueOf(row.id) });
    }

    @Override
    protected String emptyText() {
        return "\u6ca1\u6709\u9690\u79c1\u8054\u7cfb\u4eba";
    }
}

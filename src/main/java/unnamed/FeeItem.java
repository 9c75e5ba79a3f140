package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.util.ArrayList;

/**
 * One fee / subscription SMS of the fee scan: the message's _id in the SMS store, its text
 * (name), its sender (number) and when it came (time, which the scan's whitelist keys on).
 */
public class FeeItem {
    /** Service-provider ports that send fee and subscription messages. */
    private static final String[] FEE_PREFIXES = { "1062", "1065", "1066" };

    public Long id;
    public String name;
    public String number;
    public long time;

    /** Whether the sender is a fee port (with or without the +86 country code). */
    public static boolean isFeeNumber(String address) {
        if (address == null) {
            return false;
        }
        String n = address.startsWith("+86") ? address.substring(3) : address;
        for (String prefix : FEE_PREFIXES) {
            if (n.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    /** The received fee messages, newest first. */
    public static ArrayList<FeeItem> query(Context context) {
        ArrayList<FeeItem> found = new ArrayList<FeeItem>();
        Cursor c = null;
        try {
            c = context.getContentResolver().query(Uri.withAppendedPath(FeeContract.CONTENT_URI, "inbox"),
                    new String[] { "_id", "address", "body", "date" }, null, null, "date DESC");
            while (c != null && c.moveToNext()) {
                if (!isFeeNumber(c.getString(1))) {
                    continue;
                }
                FeeItem item = new FeeItem();
                item.id = c.getLong(0);
                item.number = c.getString(1);
                item.name = c.getString(2);
                item.time = c.getLong(3);
                found.add(item);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (c != null) {
                c.close();
            }
        }
        return found;
    }
}

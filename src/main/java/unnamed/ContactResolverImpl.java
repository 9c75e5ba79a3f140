package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

/** ContactResolver over the private contacts (viplist) and the phone book. */
public class ContactResolverImpl extends ContactResolver {
    private final Context context;

    public ContactResolverImpl(Context context) {
        this.context = context;
    }

    @Override
    public String lookupName(String number) {
        if (number == null || number.length() == 0) return null;
        Cursor c = null;
        try {
            c = context.getContentResolver().query(VipListUris.CONTENT_URI, new String[] { "name" }, "phone_number=?", new String[] { number }, null);
            if (c != null && c.moveToFirst() && c.getString(0) != null && c.getString(0).length() > 0) return c.getString(0);
        } catch (Exception ignored) {
        } finally {
            if (c != null) c.close();
        }
        c = null;
        try {
            c = context.getContentResolver().query(Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number)),
                    new String[] { ContactsContract.PhoneLookup.DISPLAY_NAME }, null, null, null);
            if (c != null && c.moveToFirst()) return c.getString(0);
        } catch (Exception ignored) {
        } finally {
            if (c != null) c.close();
        }
        return null;
    }
}

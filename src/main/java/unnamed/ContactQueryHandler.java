package unnamed;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.database.Cursor;

import com.belvatro.safe.sms.ui.ContactListActivity;

import java.util.List;

/**
 * Takes the contact phones the picker queried: keeps the cursor, builds the contact maps, gives
 * each contact its pinyin sort key, sorts the list and has it shown.
 */
public class ContactQueryHandler extends AsyncQueryHandler {
    private final ContactListActivity activity;

    public ContactQueryHandler(ContactListActivity activity, ContentResolver resolver) {
        super(resolver);
        this.activity = activity;
    }

    @Override
    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
        if (activity.isFinishing()) {
            if (cursor != null) {
                cursor.close();
            }
            return;
        }
        Cursor old = ContactListActivity.getCursor(activity);
        if (old != null && old != cursor) {
            old.close();
        }
        ContactListActivity.setCursor(activity, cursor);
        ContactListActivity.setCursorLoaded(activity, true);
        ContactListActivity.refreshContactMaps(activity, cursor != null);
        List contacts = ContactListActivity.getContacts(activity);
        contacts.clear();
        for (Object o : ContactListActivity.getContactInfos(activity).values()) {
            ContactInfo info = (ContactInfo) o;
            info.sortKey = PinyinUtil.toFullPinyin(info.name);
            contacts.add(info);
        }
        activity.sortContacts(contacts);
        ContactListActivity.getHandler(activity).sendEmptyMessage(0);
    }
}

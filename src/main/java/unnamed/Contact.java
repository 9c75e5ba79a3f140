package unnamed;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.belvatro.safe.sms.data.ContactManager;

import java.util.ArrayList;

/**
 * One person as ContactManager caches it: the contact id (0 until the provider names it), the
 * display name, the phones, and the avatar or the raw photo bytes it is decoded from.
 */
public class Contact {
    public long contactId;
    public long lastTimeContacted;
    public ArrayList<ContactPhone> phones = new ArrayList<ContactPhone>();
    private String name;
    private Drawable avatar;
    private byte[] photoData;

    public Contact(ContactManager manager) {
    }

    /** Contacts the provider knows (a positive id) are kept in the id map. */
    public boolean isIndexable() {
        return contactId > 0;
    }

    /** The name, or the first number while the contact has no name. */
    public String getDisplayName() {
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return phones.isEmpty() ? "" : phones.get(0).number;
    }

    public static String describe(Contact contact) {
        return "Contact[id=" + contact.contactId + ", name=" + contact.name + ", phones="
                + contact.phones.size() + "]";
    }

    public static void setName(Contact contact, String name) {
        contact.name = name;
    }

    public static Drawable getAvatar(Contact contact) {
        return contact.avatar;
    }

    public static void setAvatar(Contact contact, Drawable avatar) {
        contact.avatar = avatar;
    }

    public static byte[] getPhotoData(Contact contact) {
        return contact.photoData;
    }

    public static void setPhotoData(Contact contact, byte[] data) {
        contact.photoData = data;
    }
}

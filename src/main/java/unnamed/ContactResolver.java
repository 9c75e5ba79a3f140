package unnamed;

import android.content.Context;

/** Names for phone numbers. */
public abstract class ContactResolver {
    public static ContactResolver getInstance(Context context) {
        return new ContactResolverImpl(context);
    }

    /** The name a number is known by (a private contact's, else the phone book's), null when none. */
    public abstract String lookupName(String number);

    public String getContactName(String number) {
        return lookupName(number);
    }
}

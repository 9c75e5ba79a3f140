package unnamed;

import com.belvatro.safe.sms.data.ContactManager;

/** One phone of a Contact: the number and its ContactsContract phone type. */
public class ContactPhone {
    public String number;
    public int type;

    public ContactPhone(ContactManager manager) {
    }
}

package unnamed;

import android.content.Context;

import com.belvatro.safe.sms.data.ContactManager;

/**
 * Fills in a placeholder contact from the contacts provider, or else from the service-number
 * names, and then tells the list it belongs to.
 */
public class ContactLoadTask implements Runnable {
    private final ContactManager manager;
    private final Contact contact;
    private final Context context;
    private final String number;
    private final ContactManager.ContactList list;

    public ContactLoadTask(ContactManager manager, Contact contact, Context context, String number,
            ContactManager.ContactList list) {
        this.manager = manager;
        this.contact = contact;
        this.context = context;
        this.number = number;
        this.list = list;
    }

    public void run() {
        if (manager.lookupContact(contact, context, number)
                || manager.loadServiceContact(contact, context, number)) {
            list.notifyUpdate();
        }
    }
}

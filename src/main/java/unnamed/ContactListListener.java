package unnamed;

import com.belvatro.safe.sms.data.ContactManager;

/** Told when the contacts of a conversation have been looked up after the list was handed out. */
public interface ContactListListener {
    void onContactListChanged(ContactManager.ContactList list);

    /** The same notice under the name ContactManager gives it. */
    default void onContactListUpdated(ContactManager.ContactList list) { onContactListChanged(list); }
}

package unnamed;

/** A contact number picked for a list (ContactList), or a recipient of an SMS thread. */
public class ContactEntry {
	public String number;
	public long contactId;
	/** To be put in the list being edited. */
	public boolean added;
	/** To be taken off the whitelist. */
	public boolean removed;
}

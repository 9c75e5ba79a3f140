/*
 * Caches the contacts behind message recipients, keyed by contact id and by phone number, so
 * repeated lookups share the same Contact objects. getContactList parses a recipient string,
 * reuses cached contacts or creates placeholders named by their number, and queues a
 * ContactLoadTask for each new one. lookupContact fills a contact from the device contacts
 * provider (name, last contact time, phones, photo bytes) and indexes it. loadServiceContact
 * instead names it through ContactNameResolver and picks a bundled avatar. ContactList groups the
 * contacts of one conversation, joins their names, picks an avatar and notifies a listener.
 */
package com.belvatro.safe.sms.data;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import com.belvatro.safe.R;

import unnamed.Contact;
import unnamed.ContactEntry;
import unnamed.ContactEntryParser;
import unnamed.ContactListListener;
import unnamed.ContactLoadTask;
import unnamed.ContactNameResolver;
import unnamed.ContactPhone;
import unnamed.Logger;
import unnamed.PhoneNumberHelper;
import unnamed.TaskQueue;

public class ContactManager {
	private static ContactManager instance = null;
	/**
	 * Raw map from boxed contact id to Contact. It holds only contacts whose isIndexable() is
	 * true, and lookupContact checks it to skip contacts that are already loaded.
	 */
	private HashMap contactsById = new HashMap();
	/**
	 * Raw map from phone number string to Contact. Keys match only as exact strings, so two
	 * spellings of one number become separate entries.
	 */
	private HashMap contactsByNumber = new HashMap();
	private boolean loaded = false;
	/**
	 * Receives one ContactLoadTask for each contact that getContactList creates.
	 */
	private TaskQueue requestQueue = new TaskQueue();

	/**
	 * The instance is created on the first call and the same one is returned afterwards.
	 */
	public static ContactManager getInstance() {
		if (instance == null) {
			instance = new ContactManager();
		}
		return instance;
	}

	ContactManager() {
	}

	/**
	 * The id entry depends on isIndexable(), but every phone of the contact is mapped to it. A
	 * contact already stored under the same number string is replaced.
	 */
	private void indexContact(Contact contact) {
		if (contact.isIndexable()) {
			contactsById.put(contact.contactId, contact);
		}
		for (ContactPhone phone : contact.phones) {
			contactsByNumber.put(phone.number, contact);
		}
	}

	/**
	 * Appends each phone row's number and type for contact.contactId to contact.phones. Returns
	 * true only if at least one row came back. If the query throws, c stays null, so the method
	 * returns false.
	 */
	private boolean loadPhones(Contact contact, Context context) {
		Cursor c = null;
		try {
			c = context
					.getContentResolver()
					.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							null,
							ContactsContract.CommonDataKinds.Phone.CONTACT_ID
									+ "=?",
							new String[] { String.valueOf(contact.contactId) },
							null);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		if (c != null) {
			if (c.moveToFirst()) {
				// Column indexes are resolved once, before the loop reads each row.
				int numberColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
				int typeColumn = c
						.getColumnIndex(ContactsContract.CommonDataKinds.Phone.TYPE);
				do {
					ContactPhone phone = new ContactPhone(this);
					phone.number = c.getString(numberColumn);
					phone.type = c.getInt(typeColumn);
					contact.phones.add(phone);
					Logger.log("Get phone number:" + phone.number);
				} while (c.moveToNext());
				c.close();
				return true;
			} else {
				Logger.log("Query phones failed:"
						+ Contact.describe(contact));
				c.close();
			}
		}
		return false;
	}

	/**
	 * Reads the PHOTO blob of the Data row whose _ID equals id. Returns null when the query
	 * throws, yields no cursor, or finds no row.
	 */
	private byte[] loadPhoto(Contact contact, Context context, long id) {
		Cursor c = null;
		try {
			c = context
					.getContentResolver()
					.query(ContactsContract.Data.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Photo.PHOTO },
							ContactsContract.Data._ID + "=?",
							new String[] { String.valueOf(id) }, null);
		} catch (Exception e) {
			e.printStackTrace();
			if (null != c && !c.isClosed()) {
				c.close();
			}
		}
		byte[] data = null;
		if (c != null) {
			if (!c.moveToFirst()) {
				Logger.log("Query photo id failed.");
			} else {
				data = c.getBlob(0);
			}
			c.close();
		}
		return data;
	}

	/**
	 * The placeholder's display name is the number itself, and that number is its only phone. It
	 * is registered only in the number map.
	 */
	public Contact createContact(String number) {
		Contact contact = new Contact(this);
		Contact.setName(contact, number);
		ContactPhone phone = new ContactPhone(this);
		phone.number = number;
		contact.phones.add(phone);
		contactsByNumber.put(number, contact);
		return contact;
	}

	/**
	 * Entries that are null or have an empty number are skipped, and list order follows the parsed
	 * entries. If two entries share a number, the first creates the contact and the second finds
	 * it in the map, so the same object is added twice.
	 */
	public ContactList getContactList(Context context, String recipients) {
		ContactList contacts = new ContactList();
		for (ContactEntry entry : ContactEntryParser.parse(recipients)) {
			if (entry != null) {
				if (TextUtils.isEmpty(entry.number)) {
					continue;
				}
				String number = entry.number;
				Contact contact = findContactByNumber(number);
				if (contact == null) {
					contact = createContact(number);
					// The task is given the list being built so it can refer back to it later.
					requestQueue.enqueue(new ContactLoadTask(this, contact,
							context, number, contacts));
					contact.contactId = entry.contactId;
					contacts.add(contact);
				} else {
					contacts.add(contact);
				}
			}
		}
		return contacts;
	}

	public ContactList getContact(Context context, String recipients) {
		return getContactList(context, recipients);
	}

	/**
	 * Queries PhoneLookup with every '#' removed from the number and reads only the first row. If
	 * that id is already in contactsById, the contact is left as it is but true is still returned.
	 * Any exception or an empty result gives false, and the cursor is closed in finally.
	 */
	public boolean lookupContact(Contact contact, Context context, String number) {
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(
					Uri.withAppendedPath(
							ContactsContract.PhoneLookup.CONTENT_FILTER_URI,
							number.replaceAll("#", "")), new String[] {
							ContactsContract.PhoneLookup._ID,
							ContactsContract.PhoneLookup.DISPLAY_NAME,
							ContactsContract.PhoneLookup.LAST_TIME_CONTACTED,
							ContactsContract.PhoneLookup.HAS_PHONE_NUMBER,
							ContactsContract.PhoneLookup.PHOTO_ID }, null,
					null, null);

			if (cursor.moveToFirst()) {

				int idColumn = cursor
						.getColumnIndex(ContactsContract.PhoneLookup._ID);
				int nameColumn = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.DISPLAY_NAME);
				int lastTimeContactedColumn = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.LAST_TIME_CONTACTED);
				int hasPhoneColumn = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.HAS_PHONE_NUMBER);
				int photoIdColumn = cursor
						.getColumnIndex(ContactsContract.PhoneLookup.PHOTO_ID);

				long contactId = cursor.getLong(idColumn);
				if (!contactsById.containsKey(contactId)) {
					contact.contactId = cursor.getLong(idColumn);
					Contact.setName(contact, cursor.getString(nameColumn));
					contact.lastTimeContacted = cursor
							.getLong(lastTimeContactedColumn);
					// Clearing drops the placeholder phone. If loadPhones then finds no rows, the
					// contact keeps no phones and indexContact adds no number keys for it.
					contact.phones.clear();
					if (cursor.getInt(hasPhoneColumn) > 0) {
						loadPhones(contact, context);
					}
					// The PHOTO_ID column is used as the Data row _ID whose blob is read. The
					// result can be null.
					Contact.setPhotoData(
							contact,
							loadPhoto(contact, context,
									cursor.getLong(photoIdColumn)));
					indexContact(contact);
				}
				return true;

			} else {
				Logger.log("Query contact id by address failed:" + number);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return false;
	}

	/**
	 * Exact string match. Returns null when the number was never indexed.
	 */
	public Contact findContactByNumber(String number) {
		return (Contact) contactsByNumber.get(number);
	}

	/**
	 * Acts only when the resolver returns a non-empty name. Otherwise it returns false and leaves
	 * the contact unchanged.
	 */
	public boolean loadServiceContact(Contact contact, Context context, String number) {
		ContactNameResolver resolver = ContactNameResolver.getInstance(context.getApplicationContext());
		String name = resolver.resolveName(number);
		if (name != null && !TextUtils.isEmpty(name)) {
			Contact.setName(contact, name);
			// Phones are cleared, so the indexContact call below adds no number-map entries for
			// this contact.
			contact.phones.clear();
			// The normalized number only chooses the avatar. Numbers outside the list below keep
			// whatever avatar the contact already had.
			number = PhoneNumberHelper.normalize(number);

			if (number.equalsIgnoreCase("10000")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_10000));
			} else if (number.equalsIgnoreCase("10010")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_10010));
			} else if (number.equalsIgnoreCase("10086")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_10086));
			} else if (number.equalsIgnoreCase("95508")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95508));
			} else if (number.equalsIgnoreCase("95533")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95533));
			} else if (number.equalsIgnoreCase("95555")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95555));
			} else if (number.equalsIgnoreCase("95559")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95559));
			} else if (number.equalsIgnoreCase("95561")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95561));
			} else if (number.equalsIgnoreCase("95566")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95566));
			} else if (number.equalsIgnoreCase("95568")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95568));
			} else if (number.equalsIgnoreCase("95588")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95588));
			} else if (number.equalsIgnoreCase("95599")) {
				Contact.setAvatar(contact, context.getResources().getDrawable(
						R.drawable.service_95599));
			}
			indexContact(contact);
			return true;
		}
		return false;
	}

	/**
	 * The set of contacts that take part in a conversation.
	 */
	public class ContactList extends ArrayList<Contact> {
		private ContactListListener mListener;

		/**
		 * Joins getDisplayName() of each contact in list order. An empty list gives an empty
		 * string.
		 */
		public String formatNames(String separator) {
			String[] names = new String[size()];
			int i = 0;
			for (Contact contact : this) {
				names[i++] = contact.getDisplayName();
			}
			return TextUtils.join(separator, names);
		}

		/**
		 * Takes the first contact, in list order, that has either an avatar or photo bytes. Photo
		 * bytes are decoded once and stored as that contact's avatar, so later calls reuse the
		 * drawable. Returns def when no contact has either.
		 */
		public Drawable getAvatar(Context context, Drawable def) {
			for (Contact c : this) {
				if (Contact.getAvatar(c) != null) {
					def = Contact.getAvatar(c);
					break;
				} else if (Contact.getPhotoData(c) != null) {
					Bitmap bitmap = BitmapFactory.decodeByteArray(
							Contact.getPhotoData(c), 0, Contact.getPhotoData(c).length);
					Contact.setAvatar(c,
							new BitmapDrawable(context.getResources(), bitmap));
					def = Contact.getAvatar(c);
					break;
				}
			}
			return def;
		}

		/**
		 * Does nothing until setListener has supplied a non-null listener.
		 */
		public void notifyUpdate() {
			if (mListener != null) {
				mListener.onContactListUpdated(this);
			}
		}

		public void setListener(ContactListListener listener) {
			mListener = listener;
		}
	}
}

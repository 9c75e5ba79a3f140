package com.belvatro.safe.rest;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.net.Uri;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.AddressBookActivity;
import com.belvatro.stub.telephony.ContactsStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An older screen brought into the build: the address book opens on its contact list
 * (its title icon was never looked up, so opening it failed), a tapped contact shows on the second
 * page, and its button goes back to the list.
 */
@RunWith(RobolectricTestRunner.class)
public class AddressBookTest {
    @Test
    public void tappedContactShowsOnTheSecondPage() {
        ContactsStandIn.reset();
        Robolectric.setupContentProvider(ContactsStandIn.class, ContactsStandIn.AUTHORITY);
        ContentValues contact = new ContentValues();
        contact.put("display_name", "王五");
        contact.put("data1", "13900001111");
        RuntimeEnvironment.getApplication().getContentResolver()
                .insert(Uri.parse("content://com.android.contacts/data/phones"), contact);

        AddressBookActivity book = Robolectric.buildActivity(AddressBookActivity.class).setup().get();
        ListView list = (ListView) book.findViewById(R.id.content);
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);

        assertEquals(1, book.getMode());
        assertEquals("王五", ((TextView) book.findViewById(R.id.addressbook_name)).getText().toString());
        assertEquals("13900001111", ((TextView) book.findViewById(R.id.addressbook_number)).getText().toString());
        book.findViewById(R.id.addressbook_back).performClick();
        assertEquals(0, book.getMode());
        assertEquals(list, book.findViewById(R.id.content));
    }
}

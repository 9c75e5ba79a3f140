/*
 * Lists phone contacts so the user can pick one number. Tapping a row broadcasts that row's
 * number, formatted by PhoneNumberFormatter, as the "phone" extra of a
 * com.belvatro.safe.selectonecontact intent, then closes the screen. The query matches
 * ContactList, so column 2 holds the number under both the newer and the legacy contacts provider.
 */
package com.belvatro.safe.ui;

import android.app.ListActivity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Contacts;
import android.view.View;
import android.widget.ListView;

import com.belvatro.safe.R;

import unnamed.ActivityTracker;
import unnamed.ContactSelectAdapter;
import unnamed.PhoneNumberFormatter;

public class ContactSelect extends ListActivity {

    private ContactSelectAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityTracker.register(this);

        // A cache color hint of 0, which is transparent, lets the window background show through
        // while the list scrolls.
        getListView().setCacheColorHint(0);

        Cursor myCursor = null;
        if(PhoneNumberFormatter.getSdkVersion() > 4) {
            Uri uri = Uri.parse("content://com.android.contacts/data/phones");
            myCursor = this.getContentResolver().query(uri,
                    new String[] { "_id", "display_name",
                            "data1" },
                            "data1 is not null", null,
                    "display_name COLLATE LOCALIZED asc");
        }
        else
            myCursor = getContentResolver().query(Contacts.Phones.CONTENT_URI,
                    new String[] {"_id", "name", "number"},
                    null,
                    null,
                    "name ASC");

        startManagingCursor(myCursor);
        adapter = new ContactSelectAdapter(this, this, R.layout.list_item,
                myCursor);
        setListAdapter(adapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityTracker.unregister(this);
    }

      @Override
      protected void onListItemClick(ListView l, View v, int position, long id) {
           super.onListItemClick(l, v, position, id);

          Cursor c = adapter.getCursor();
           // The adapter's cursor is moved to the tapped position before column 2 is read. If that
           // move fails nothing is broadcast, but the activity still finishes.
           if (c != null && c.moveToPosition(position)) {
              Intent intent = new Intent(
                      "com.belvatro.safe.selectonecontact");
              intent.putExtra("phone", PhoneNumberFormatter.formatNumber(c.getString(2)));
              sendBroadcast(intent);
          }
          finish();
      }

}

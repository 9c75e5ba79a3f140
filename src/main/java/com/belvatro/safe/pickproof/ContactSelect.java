/*
 * Lists the phone's contacts that have a number; a tap broadcasts that number, normalized, under
 * the action "com.belvatro.safe.selectonecontact" and then closes the picker. The contacts query
 * depends on the SDK level. Pickproof3 registers a receiver for the same action to get the chosen
 * number.
 */
package com.belvatro.safe.pickproof;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.BaseColumns;
import android.provider.Contacts;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.uibase.AbstractListActivity;

import unnamed.ContactCursorAdapter;
import unnamed.NumberNormalizer;
import unnamed.ToastUtil;

public class ContactSelect extends AbstractListActivity {

  private ContactCursorAdapter adapter;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.common_code_list);
    ListView list = getListView();

    // The empty view's text is shown when the list has no rows, including when the query failed.
    emptyView = (TextView) this.findViewById(android.R.id.empty);
    emptyView.setText(R.string.nocontacts);

    list.setCacheColorHint(Color.TRANSPARENT);

    list.setSelector(R.drawable.translucence);
    list.setDivider(getResources().getDrawable(R.drawable.common_line));

    Cursor c = null;
    try {
      int apiLevel = NumberNormalizer.getSdkVersion();
      // Above API level 4 the newer contacts data URI with column "data1" is used, and the legacy
      // Contacts.Phones table otherwise. Both projections put the number third, which
      // onListItemClick relies on when it reads column 2.
      if (apiLevel > 4) {
        Uri uri = Uri.parse("content://com.android.contacts/data/phones");

        c = getContentResolver().query(uri, new String[] { BaseColumns._ID, Contacts.People.DISPLAY_NAME, "data1"},

        "data1 is not null", null, Contacts.People.DISPLAY_NAME + " COLLATE LOCALIZED asc");
      } else {
        c = getContentResolver().query(Contacts.Phones.CONTENT_URI, new String[] { BaseColumns._ID, Contacts.PeopleColumns.NAME, Contacts.PhonesColumns.NUMBER }, null, null, Contacts.PeopleColumns.NAME + " ASC");
      }

    } catch (Exception e) {
      // On a query failure c stays null, and the adapter is then created with a null cursor.
      e.printStackTrace();
    }

    if (c != null) {
      // A managed cursor follows the activity's lifecycle; the null check avoids passing a null
      // cursor to it.
      startManagingCursor(c);
    }
    adapter = new ContactCursorAdapter(this, this, R.layout.block_list_activity_item, c);
    setListAdapter(adapter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    ToastUtil.closeCursor(adapter);
  }

  @Override
  protected void onListItemClick(ListView l, View v, int position, long id) {
    super.onListItemClick(l, v, position, id);

    Cursor c = adapter.getCursor();
    if (c != null) {
      // The adapter is backed by the cursor, so the list position is the cursor row.
      if (c.moveToPosition(position)) {
        Intent intent = new Intent("com.belvatro.safe.selectonecontact");
        // Column 2 is the number in both projections chosen in onCreate.
        intent.putExtra("phone", NumberNormalizer.normalize(c.getString(2)));
        sendBroadcast(intent);
      }
    }

    // Runs on every click, so the picker closes even when nothing was broadcast.
    finish();
  }

  @Override
  protected void onPause() {
    super.onPause();

  }

  @Override
  protected void onResume() {
    super.onResume();

  }

  private TextView emptyView;
}

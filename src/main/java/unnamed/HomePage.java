package unnamed;

import android.database.Cursor;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleCursorAdapter;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.AddressBookActivity;

/** The address book's home page: the phone's contacts; a tap opens the contact on the second page. */
public class HomePage implements AdapterView.OnItemClickListener {
    private final AddressBookActivity owner;
    private final ListView list;

    public HomePage(AddressBookActivity owner) {
        this.owner = owner;
        list = (ListView) owner.findViewById(R.id.content);
        Cursor c = owner.getContentResolver().query(Phone.CONTENT_URI,
                new String[] { Phone._ID, Phone.DISPLAY_NAME, Phone.NUMBER }, null, null, Phone.DISPLAY_NAME);
        list.setAdapter(new SimpleCursorAdapter(owner, android.R.layout.simple_list_item_2, c,
                new String[] { Phone.DISPLAY_NAME, Phone.NUMBER }, new int[] { android.R.id.text1, android.R.id.text2 }, 0));
        list.setOnItemClickListener(this);
    }

    public void setEnabled(boolean enabled) {
        list.setEnabled(enabled);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Cursor c = (Cursor) parent.getItemAtPosition(position);
        owner.contentHelper.select(c.getString(1), c.getString(2));
        owner.setMode(1);
    }
}

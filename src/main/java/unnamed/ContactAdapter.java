package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.plantask.FestivalSmsContact;

import java.util.HashMap;

/**
 * Rows of the festival contact picker (_ID, name, number). Tapping a row ticks it: its id goes to
 * the picker's selection and its number to FestivalSmsContact.festivalContacts.
 */
public class ContactAdapter extends ResourceCursorAdapter {
    private final FestivalSmsContact activity;

    public ContactAdapter(FestivalSmsContact activity, Context context, int layout, Cursor cursor) {
        super(context, layout, cursor, false);
        this.activity = activity;
    }

    @Override
    public void bindView(View view, Context context, final Cursor cursor) {
        final String id = "" + cursor.getLong(0);
        final ContactInfo contact = activity.readContact(id, cursor);
        ((TextView) view.findViewById(R.id.festival_contact_name)).setText(contact.name);
        ((TextView) view.findViewById(R.id.festival_contact_number)).setText(contact.number);
        final CheckBox box = (CheckBox) view.findViewById(R.id.festival_contact_check);
        final HashMap selected = FestivalSmsContact.getSelectedIds(activity);
        box.setChecked(selected.containsKey(id));
        view.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                HashMap contacts = FestivalSmsContact.getContactMap(activity);
                if (selected.containsKey(id)) {
                    selected.remove(id);
                    contacts.remove(id);
                    FestivalSmsContact.festivalContacts.remove(contact.number);
                } else {
                    selected.put(id, id);
                    contacts.put(id, contact);
                    FestivalSmsContact.festivalContacts.add(contact.number);
                }
                box.setChecked(selected.containsKey(id));
                activity.updateSelectState();
            }
        });
    }
}

package unnamed;

import android.widget.TextView;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.AddressBookActivity;

/** The address book's chosen contact, shown on the second page when the screen switches to it. */
public class ContentHelper {
    private final AddressBookActivity owner;
    String name = "", number = "";

    public ContentHelper(AddressBookActivity owner) {
        this.owner = owner;
    }

    void select(String name, String number) {
        this.name = name;
        this.number = number;
    }

    public void setMode(int mode) {
        if (mode == 1) {
            ((TextView) owner.findViewById(R.id.addressbook_name)).setText(name);
            ((TextView) owner.findViewById(R.id.addressbook_number)).setText(number);
        }
    }
}

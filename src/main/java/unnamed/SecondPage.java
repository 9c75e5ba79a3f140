package unnamed;

import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.ui_rebuild.AddressBookActivity;

/** The address book's second page (the chosen contact); its button goes back to the list. */
public class SecondPage implements View.OnClickListener {
    private final AddressBookActivity owner;

    public SecondPage(AddressBookActivity owner) {
        this.owner = owner;
        owner.findViewById(R.id.addressbook_back).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        owner.setMode(0);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.ui_rebuild.ContactInfoActivity;

/** The contact screen's title button: back to where it was opened from. */
public class ContactInfoTitleListener implements View.OnClickListener {
    private final ContactInfoActivity owner;

    public ContactInfoTitleListener(ContactInfoActivity owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        owner.finish();
    }
}

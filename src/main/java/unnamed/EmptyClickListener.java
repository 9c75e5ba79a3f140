package unnamed;

import android.content.Intent;
import android.provider.ContactsContract;
import android.view.View;

import com.belvatro.safe.plantask.FestivalSmsContact;

/** The empty contact list of the festival picker: opens the phone's contacts to add some. */
public class EmptyClickListener implements View.OnClickListener {
    private final FestivalSmsContact activity;

    public EmptyClickListener(FestivalSmsContact activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

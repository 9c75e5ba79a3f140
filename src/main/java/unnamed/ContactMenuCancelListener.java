package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** Closes the menu dialog of the conversation screen. */
public class ContactMenuCancelListener implements DialogInterface.OnClickListener {
    public ContactMenuCancelListener(ComposeMessageActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

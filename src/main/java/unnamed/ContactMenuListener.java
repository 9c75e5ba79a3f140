package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/**
 * The contact menu of a sender (R.array 0x7f07003e): 0 show the contact (or offer to add the
 * number), 1 copy the name.
 */
public class ContactMenuListener implements DialogInterface.OnClickListener {
    private final ComposeMessageActivity activity;
    private final String name;

    public ContactMenuListener(ComposeMessageActivity activity, String name) {
        this.activity = activity;
        this.name = name;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            String number = name != null && name.matches("[+\\d]+") ? name
                    : ComposeMessageActivity.getPhoneNumber(activity);
            activity.startActivity(new Intent(ContactsContract.Intents.SHOW_OR_CREATE_CONTACT,
                    Uri.parse("tel:" + number)));
        } else if (which == 1) {
            ClipboardManager cm = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("name", name));
        }
    }
}

package unnamed;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.sms.ui.ComposeMessageActivity;

/** The menu of a number found in a message (R.array 0x7f07003d): 0 dial, 1 write to it, 2 copy. */
public class NumberMenuListener implements DialogInterface.OnClickListener {
    private final ComposeMessageActivity activity;
    private final String number;

    public NumberMenuListener(ComposeMessageActivity activity, String number) {
        this.activity = activity;
        this.number = number;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == 0) {
            activity.startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number)));
        } else if (which == 1) {
            Intent intent = new Intent().setClassName(activity,
                    "com.belvatro.safe.sms.ui.CreateMessageActivity");
            intent.setData(Uri.parse("smsto:" + number));
            activity.startActivity(intent);
        } else if (which == 2) {
            ClipboardManager cm = (ClipboardManager) activity
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            cm.setPrimaryClip(ClipData.newPlainText("number", number));
        }
    }
}

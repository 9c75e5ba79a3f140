package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.view.MoreSetActivity;

/** OK in a message of the more-settings screen. */
public class MessageOkListener implements DialogInterface.OnClickListener {
    public MessageOkListener(MoreSetActivity activity) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.backup.BackUpMainView;

/** "Later" on the gift dialog: it closes (it is not shown again). */
public class GiftDialogCancelListener implements DialogInterface.OnClickListener {
    public GiftDialogCancelListener(BackUpMainView view) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

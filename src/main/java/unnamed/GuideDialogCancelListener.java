package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.MainPageActivity;

/**
 * "Protection is off" - "cancel": protection stays off; the page asks again when next opened.
 */
public class GuideDialogCancelListener implements DialogInterface.OnClickListener {

    private final MainPageActivity activity;

    public GuideDialogCancelListener(MainPageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

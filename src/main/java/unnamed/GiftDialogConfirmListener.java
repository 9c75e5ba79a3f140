package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.safe.backup.BackUpMainView;
import com.belvatro.safe.backup.BackUpRegisterView;

/**
 * The gift dialog's button on the backup main screen: with an account it opens the event page
 * (the vendor's site, host from the setting belvatro.server); without one, registration.
 */
public class GiftDialogConfirmListener implements DialogInterface.OnClickListener {
    static final String EVENT_URL = System.getProperty("belvatro.server", "http://m.app-vendor.example")
            + "/wap/?m=Event";
    private final BackUpMainView view;
    private final boolean loggedIn;

    public GiftDialogConfirmListener(BackUpMainView view, boolean loggedIn) {
        this.view = view;
        this.loggedIn = loggedIn;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (loggedIn) {
            ToastUtil.openActivity(view, new Intent(Intent.ACTION_VIEW, Uri.parse(EVENT_URL)));
        } else {
            view.startActivity(new Intent(view, BackUpRegisterView.class));
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** Cancel of the lock-type choice. */
public class ThemeNegativeListener implements DialogInterface.OnClickListener {
    public ThemeNegativeListener(VipCenterSetup setup) {
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

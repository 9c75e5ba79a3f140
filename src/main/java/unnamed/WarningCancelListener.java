package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.main.rebuild.MainActivity;

/**
 * The push warning's "cancel": push stays on.
 */
public class WarningCancelListener implements DialogInterface.OnClickListener {

    public WarningCancelListener(MainActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}

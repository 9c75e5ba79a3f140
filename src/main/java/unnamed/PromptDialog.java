package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.view.WindowManager;

/** A prompt shown over whatever is on screen (it may come from a service). */
public class PromptDialog extends AlertDialog {
    protected PromptDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
        if (!(context instanceof android.app.Activity)) {
            getWindow().setType(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                    : WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        }
    }
}

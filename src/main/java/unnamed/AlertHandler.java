package unnamed;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * Delivers the alert's button messages: a button message (what = BUTTON_POSITIVE, _NEGATIVE or
 * _NEUTRAL) calls its listener with the dialog; MSG_DISMISS closes the dialog afterwards.
 */
public class AlertHandler extends Handler {
    public static final int MSG_DISMISS = 1;
    private final DialogInterface dialog;

    public AlertHandler(DialogInterface dialog) {
        super(Looper.getMainLooper());
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case DialogInterface.BUTTON_POSITIVE:
            case DialogInterface.BUTTON_NEGATIVE:
            case DialogInterface.BUTTON_NEUTRAL:
                ((DialogInterface.OnClickListener) msg.obj).onClick(dialog, msg.what);
                break;
            case MSG_DISMISS:
                ((DialogInterface) msg.obj).dismiss();
                break;
        }
    }
}

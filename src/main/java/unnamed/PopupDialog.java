package unnamed;

import android.app.Dialog;
import android.content.Context;

/** The small pop-up window the plugin check may leave open. */
public class PopupDialog extends Dialog {
    public PopupDialog(Context context) {
        super(context);
    }
}

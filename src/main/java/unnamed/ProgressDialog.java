package unnamed;

import android.content.Context;

/** A platform spinner progress dialog. */
public class ProgressDialog extends android.app.ProgressDialog {
    public ProgressDialog(Context context) {
        super(context);
    }
}

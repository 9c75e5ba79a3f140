package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The wait dialog of the system-app screens while a removal or restore runs. */
public class AppProgressDialog extends ProgressDialog {
    public AppProgressDialog(Context context) {
        super(context);
        setIndeterminate(true);
    }
}

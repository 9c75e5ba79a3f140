package unnamed;

import android.content.Context;

/** The app's progress dialog (a spinner and a line of text). */
public class CustomProgressDialog extends ProgressDialog {
    public CustomProgressDialog(Context context) {
        super(context);
    }
}

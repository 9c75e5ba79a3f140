package unnamed;

import android.content.Context;

/** A platform progress dialog (spinner or bar) with the wait text as its message. */
public class WaitDialog extends android.app.ProgressDialog {
    public WaitDialog(Context context) {
        super(context);
    }

    public void setWaitText(String text) { setMessage(text); }

    /** The orientation of the progress: 0 spinner, 1 horizontal bar (as setProgressStyle). */
    public void setOrientation(int style) { setProgressStyle(style); }

    /** Shows the count as "progress/max" (any other format value keeps the default). */
    public void setNumberFormat(int format) { setProgressNumberFormat("%1d/%2d"); }
}

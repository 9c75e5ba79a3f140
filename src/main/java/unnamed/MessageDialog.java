package unnamed;

import android.content.Context;

/** A waiting dialog with a message (the statistics screen's recalculation). */
public class MessageDialog extends LoadingDialog {
	public MessageDialog(Context context) {
		super(context);
	}

	/** The wait has no known length; the dialog always shows it so. */
	public void setIndeterminate(boolean indeterminate) {
	}
}

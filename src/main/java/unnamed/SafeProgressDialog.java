package unnamed;

import android.app.ProgressDialog;
import android.content.Context;

/** The SMS screens' progress dialog: a spinner, or a bar with a title (style 1). */
public class SafeProgressDialog extends ProgressDialog {

	public SafeProgressDialog(Context context) {
		super(context);
	}

	/** 1 shows a horizontal bar, anything else a spinner. */
	public void setProgressStyleType(int type) {
		setProgressStyle(type == 1 ? ProgressDialog.STYLE_HORIZONTAL : ProgressDialog.STYLE_SPINNER);
	}

	public void setTitleText(String title) {
		setTitle(title);
	}

	public void setMaxValue(int max) {
		setMax(max);
	}

	public void setCurrentValue(int value) {
		setProgress(value);
	}

	public void setCancelableFlag(boolean cancelable) {
		setCancelable(cancelable);
	}
}

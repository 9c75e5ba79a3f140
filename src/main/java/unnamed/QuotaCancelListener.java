package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.flowwatch.FlowSettingActivity;

/** The monthly quota dialog's cancel: closes it, keeping the quota. */
public class QuotaCancelListener implements DialogInterface.OnClickListener {
	public QuotaCancelListener(FlowSettingActivity activity, EditText field) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

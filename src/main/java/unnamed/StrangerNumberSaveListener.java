package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.main.FilterSetActivity;

/** Saves the busy reply text sent to hung-up callers. */
public class StrangerNumberSaveListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;
	private final EditText input;

	public StrangerNumberSaveListener(FilterSetActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String text = input.getText().toString().trim();
		if (text.length() > 0) {
			FilterSetActivity.saveBusySmsText(activity, text);
			activity.bindItemStrings(activity.smsItem, null, text);
		}
		ToastUtil.hideKeyboard(input);
		dialog.dismiss();
	}
}

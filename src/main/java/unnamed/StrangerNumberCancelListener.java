package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.main.FilterSetActivity;

public class StrangerNumberCancelListener implements DialogInterface.OnClickListener {
	private final FilterSetActivity activity;
	private final EditText input;

	public StrangerNumberCancelListener(FilterSetActivity activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ToastUtil.hideKeyboard(input);
		dialog.dismiss();
	}
}

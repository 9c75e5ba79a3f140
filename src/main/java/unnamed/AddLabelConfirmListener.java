package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.LabelsView;

/** Adds the typed label unless it exists, and shows the list again. */
public class AddLabelConfirmListener implements DialogInterface.OnClickListener {
	private final LabelsView activity;
	private final EditText input;

	public AddLabelConfirmListener(LabelsView activity, EditText input) {
		this.activity = activity;
		this.input = input;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String name = input.getText().toString().trim();
		if (name.length() == 0) {
			Toast.makeText(activity, "标记名称不能为空", Toast.LENGTH_SHORT).show();
		} else if (!LabelsView.insertLabelFor(activity, name)) {
			Toast.makeText(activity, "标记已存在", Toast.LENGTH_SHORT).show();
		} else {
			LabelsView.requeryLabels(activity);
		}
		dialog.dismiss();
	}
}

package unnamed;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.NumberLabelActivity;

import java.util.HashMap;

/**
 * Message 1 (confirm) of NumberLabelActivity: the number gets the picked label, or a new label
 * with the typed name, the label is reported to the cloud, and the screen closes.
 */
public class LabelHandler extends Handler {
	public static final int MSG_CONFIRM = 1;
	private final NumberLabelActivity activity;

	public LabelHandler(NumberLabelActivity activity) {
		super(Looper.getMainLooper());
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (msg.what != MSG_CONFIRM) {
			return;
		}
		int labelId = -1;
		String labelName = null;
		String typed = activity.markCheckBox.isChecked() ? activity.nameInput.getText().toString().trim() : "";
		if (typed.length() > 0) {
			labelName = typed;
			if (activity.hasLabel(typed)) {
				for (Object o : activity.labels) {
					HashMap item = (HashMap) o;
					if (typed.equals(item.get("label"))) {
						labelId = (Integer) item.get("id");
					}
				}
			} else {
				Uri uri = NumberLabelActivity.addNameLabel(activity, typed);
				labelId = uri == null ? -1 : activity.parseLabelId(uri);
			}
		} else if (activity.selectedIndex >= 0) {
			HashMap item = (HashMap) activity.labels.get(activity.selectedIndex);
			labelId = (Integer) item.get("id");
			labelName = String.valueOf(item.get("label"));
		}
		if (labelId <= 0) {
			Toast.makeText(activity, "请选择一个标记", Toast.LENGTH_SHORT).show();
			return;
		}
		NumberLabelActivity.saveNumberLabelFor(activity, activity.number, labelId);
		activity.markedFlag = true;
		new SaveNumbersTask(activity).start();
		Toast.makeText(activity, "已标记为" + labelName, Toast.LENGTH_SHORT).show();
		activity.finish();
	}
}

package unnamed;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.belvatro.safe.harassfilter.LabelsView;
import com.belvatro.safe.harassfilter.RecentUnknownCalls;

import java.util.ArrayList;

/** Sends the selected numbers to LabelsView to be labelled. */
public class LabelClickListener implements View.OnClickListener {
	private final RecentUnknownCalls activity;

	public LabelClickListener(RecentUnknownCalls activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (!RecentUnknownCalls.hasSelectedCalls(activity)) {
			Toast.makeText(activity, "请选择要标记的号码", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<String> numbers = new ArrayList<String>();
		for (Object number : RecentUnknownCalls.getSelectedNumbers(activity)) {
			numbers.add(NumberNormalizer.normalize(String.valueOf(number)));
		}
		activity.startActivity(new Intent(activity, LabelsView.class).putStringArrayListExtra("numbers", numbers));
		activity.finish();
	}
}

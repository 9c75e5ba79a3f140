package unnamed;

import com.belvatro.safe.harassfilter.LabelsView;

import java.util.ArrayList;

/** Tells the cloud that these numbers no longer carry the deleted label. */
public class RemoveLabelTask extends Thread {
	private final ArrayList numbers;
	private final String label;

	public RemoveLabelTask(LabelsView activity, ArrayList numbers, String label) {
		this.numbers = new ArrayList(numbers);
		this.label = label;
	}

	@Override
	public void run() {
		for (Object number : numbers) {
			PushUtil.request("numlabel", "number", String.valueOf(number), "label", "", "old", label);
		}
	}
}

package unnamed;

import android.view.View;

import com.belvatro.safe.flowwatch.AddNetBelieve;

/** A row of the statistics white list tapped: its tick turns over. */
public class AddNetBelieveItemClickListener implements View.OnClickListener {
	private final AddNetBelieve activity;
	private final int position;

	public AddNetBelieveItemClickListener(AddNetBelieve activity, int position) {
		this.activity = activity;
		this.position = position;
	}

	public void onClick(View v) {
		activity.checkedItems.put(position, !activity.checkedItems.get(position));
		AddNetBelieve.doRefreshViews(activity);
	}
}

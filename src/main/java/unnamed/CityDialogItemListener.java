package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** A plan picked in the list: it goes into the plan field. */
public class CityDialogItemListener implements DialogInterface.OnClickListener {
	private final NetDataAreaActivity activity;
	private final String[] plans;

	public CityDialogItemListener(NetDataAreaActivity activity, String[] plans) {
		this.activity = activity;
		this.plans = plans;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.cityEdit.setText(NetDataAreaActivity.setCity(activity, plans[which]));
		dialog.dismiss();
	}
}

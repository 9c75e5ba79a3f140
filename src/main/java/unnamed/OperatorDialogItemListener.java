package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** An operator picked: the operator field, and the plan field gets that operator's first plan. */
public class OperatorDialogItemListener implements DialogInterface.OnClickListener {
	private final NetDataAreaActivity activity;
	private final String[] providers;

	public OperatorDialogItemListener(NetDataAreaActivity activity, String[] providers) {
		this.activity = activity;
		this.providers = providers;
	}

	public void onClick(DialogInterface dialog, int which) {
		if (!providers[which].equals(NetDataAreaActivity.getOperator(activity))) {
			NetDataAreaActivity.setSelectedIndex(activity, which);
			activity.operatorEdit.setText(NetDataAreaActivity.setOperator(activity, providers[which]));
			String[] plans = activity.getOptionsForIndex(which);
			if (plans.length > 0) activity.cityEdit.setText(NetDataAreaActivity.setCity(activity, plans[0]));
		}
	}
}

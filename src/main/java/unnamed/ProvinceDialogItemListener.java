package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** A province picked in the list: it goes into the province field. */
public class ProvinceDialogItemListener implements DialogInterface.OnClickListener {
	private final NetDataAreaActivity activity;
	private final String[] names;

	public ProvinceDialogItemListener(NetDataAreaActivity activity, String[] names) {
		this.activity = activity;
		this.names = names;
	}

	public void onClick(DialogInterface dialog, int which) {
		activity.provinceEdit.setText(NetDataAreaActivity.setProvince(activity, names[which]));
		dialog.dismiss();
	}
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** A list dialog of the area screen is closed without a choice. */
public class ProvinceDialogCancelListener implements DialogInterface.OnClickListener {
	public ProvinceDialogCancelListener(NetDataAreaActivity activity) {
	}

	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}

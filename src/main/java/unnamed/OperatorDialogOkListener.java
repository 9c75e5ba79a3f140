package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The operator list's OK: the list closes; the choice was taken when tapped. */
public class OperatorDialogOkListener extends ProvinceDialogCancelListener {
	public OperatorDialogOkListener(NetDataAreaActivity activity) {
		super(activity);
	}
}

package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The plan list is closed without a choice. */
public class CityDialogCancelListener extends ProvinceDialogCancelListener {
	public CityDialogCancelListener(NetDataAreaActivity activity) {
		super(activity);
	}
}

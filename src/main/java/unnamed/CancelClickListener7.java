package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The area screen's cancel button: as its back button, nothing is saved. */
public class CancelClickListener7 extends TitleBackListener13 {
	public CancelClickListener7(NetDataAreaActivity activity) {
		super(activity);
	}
}

package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The area screen's operator field: the operator list (dialog 11). */
public class OperatorEditListener extends ProvinceEditListener {
	public OperatorEditListener(NetDataAreaActivity activity) {
		super(activity);
	}

	@Override
	protected int dialog() {
		return 11;
	}
}

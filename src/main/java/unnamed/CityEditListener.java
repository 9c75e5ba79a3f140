package unnamed;

import com.belvatro.safe.advancedtools.NetDataAreaActivity;

/** The area screen's plan field: the chosen operator's plans (dialog 12). */
public class CityEditListener extends ProvinceEditListener {
	public CityEditListener(NetDataAreaActivity activity) {
		super(activity);
	}

	@Override
	protected int dialog() {
		return 12;
	}
}

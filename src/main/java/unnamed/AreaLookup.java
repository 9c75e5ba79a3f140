package unnamed;

import android.content.Context;

/** The location of a number for the label record: stored area, else landline area code. */
public class AreaLookup {
	private final Context context;

	private AreaLookup(Context context) {
		this.context = context;
	}

	public static AreaLookup getInstance(Context context) {
		return new AreaLookup(context);
	}

	public String getArea(String number) {
		String area = CodeActions.getCachedLocation(context, number);
		return area == null ? "" : area;
	}
}

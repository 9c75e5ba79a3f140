package unnamed;

/** The numbers min..max of a wheel, e.g. hours or minutes (see NumberWheelAdapter). */
public class NumberRangeAdapter extends NumberWheelAdapter {
	public NumberRangeAdapter(int min, int max) {
		super(min, max);
	}

	public NumberRangeAdapter(int min, int max, String format) {
		super(min, max, format);
	}
}

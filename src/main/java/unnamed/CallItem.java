package unnamed;

/** A call log row's shown text, cached per list position. */
public class CallItem {
	public String number;
	public String name;
	public String date;
	public String area;
	/** The call type icon (RecentCalls) */
	public int iconRes;
	/** The call type icon (the SMS app's recent calls) */
	public int callTypeIcon;
}

package unnamed;

/** A call log row of RecentUnknownCalls. */
public class CallLogEntry {
	public String number;
	public String name;
	public long date;
	public int type;
}

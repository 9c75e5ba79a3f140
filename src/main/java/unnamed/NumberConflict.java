package unnamed;

/** A number just made private that still has public traces to clear. */
public class NumberConflict {
	public final String number;
	/** Take it off the black and white lists and clear its call log. */
	public boolean removeNumber;
	/** Delete its SMS. */
	public boolean removeRecord;

	public NumberConflict(String number) {
		this.number = number;
	}
}

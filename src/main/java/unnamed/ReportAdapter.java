package unnamed;

/** How ReportSmsActivity's tabs report spam and switch its edit mode. */
public interface ReportAdapter {
	/** Reports an SMS (or a number with the user's description) as spam to the cloud. */
	void report(String number, String body);

	/** A tab entered (true) or left its edit mode. */
	void setEditMode(boolean editMode);
}

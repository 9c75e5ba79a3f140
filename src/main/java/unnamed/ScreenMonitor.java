package unnamed;

/** When the screen went off; set by ScreenReceiver and cleared when the user is back. */
public class ScreenMonitor {
	public final long offTime;

	public ScreenMonitor(long offTime) {
		this.offTime = offTime;
	}
}

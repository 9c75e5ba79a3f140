package unnamed;

/** Start extras of SafeManagerService. */
public class ServiceExtras {
	public static final String EXTRA_ACTION = "extra_action";
	/** Restart the monitor unless it is already active. */
	public static final String ACTION_RESTART = "action_restart";
}

package unnamed;

/**
 * Type of RecentCallsActivity's spare adapter field; that screen lists its calls through the
 * list base's own adapter and never sets or calls this one.
 */
public class CallLogAdapter {
}

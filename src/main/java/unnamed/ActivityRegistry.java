package unnamed;

/** Another name of ActivityTracker: the same list of live screens. */
public class ActivityRegistry extends ActivityTracker {
}

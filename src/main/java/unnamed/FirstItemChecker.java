package unnamed;

/** Tells a push layout whether its list shows its first row (then a drag moves the list). */
public interface FirstItemChecker {
    boolean isShowing();
}

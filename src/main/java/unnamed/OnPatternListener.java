package unnamed;

/**
 * What the pattern pieces (ChooseLockPattern, PasswordDialogBuilder, PatternLockHelper) report to
 * the screen that shows them. A pattern is the string of its dots' digits 1..9 in drawing order.
 */
public interface OnPatternListener {
    /**
     * A complete pattern was drawn (when choosing: drawn twice alike). Returns false when it is
     * wrong: the view shows it as wrong and lets the user draw again.
     */
    boolean onPattern(String pattern);

    /** The "forgot" button of a pattern check. */
    default void onForgot() {
    }

    /** The "cancel" button. */
    default void onCancel() {
    }
}

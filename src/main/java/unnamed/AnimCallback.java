package unnamed;

/** Told when the auto clean animation has run. */
public interface AnimCallback {
    void onAnimationFinished();
}

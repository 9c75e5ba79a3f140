package unnamed;

/** What a page of the communication protection tells its screen. */
public interface PageCallback {
    /** A row was long-pressed: select mode on (true) or off. */
    void onSelectMode(boolean on);

    /** The selection changed: count rows selected. */
    void onSelectionChanged(int count);
}

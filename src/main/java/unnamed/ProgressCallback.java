package unnamed;

/** Hears a ProgressView's arc reach its target. */
public interface ProgressCallback {
    void onProgressFinished();
}

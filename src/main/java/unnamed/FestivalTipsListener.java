package unnamed;

/** Told when the festival tips' frame animation has played through. */
public interface FestivalTipsListener {
    void onFramesFinished();
}

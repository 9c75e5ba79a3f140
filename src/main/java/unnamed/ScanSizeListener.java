package unnamed;

/**
 * Told of each file a scan finds: its size, its path, the score index it counts under
 * (CleanScanScoreItem.increaseSizeForIndex) and whether it starts selected.
 */
public interface ScanSizeListener {
    void onScanSizeUpdate(long size, String modelName, int type, boolean check);
}

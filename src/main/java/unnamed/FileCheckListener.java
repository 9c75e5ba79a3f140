package unnamed;

/** Told of each garbage file that still exists when SysGarbageItem re-checks its lists. */
public interface FileCheckListener {
    void onFileChecked(String path, long size);
}

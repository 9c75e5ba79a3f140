package unnamed;

/**
 * Receives each file FileEnumerator finds.
 */
public interface FileFoundCallback {
    void onFileFound(String path);
}

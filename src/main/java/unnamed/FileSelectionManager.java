package unnamed;

import android.content.Context;

import java.util.HashSet;

/** Residue paths the user unchecked, so a later scan shows them unchecked again. */
public class FileSelectionManager {
    private static FileSelectionManager instance;
    private final HashSet unchecked = new HashSet();

    public static synchronized FileSelectionManager getInstance(Context context) {
        if (instance == null) {
            instance = new FileSelectionManager();
        }
        return instance;
    }

    public synchronized void markChecked(String path) {
        unchecked.remove(path);
    }

    public synchronized void markUnchecked(String path) {
        unchecked.add(path);
    }

    public synchronized boolean isChecked(String path) {
        return !unchecked.contains(path);
    }
}

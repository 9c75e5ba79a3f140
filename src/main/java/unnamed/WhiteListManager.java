package unnamed;

import android.app.AppGlobals;
import android.os.Environment;

import java.util.ArrayList;

/**
 * White lists: the storage paths the clean never treats as junk (from the clean rules, found by
 * the clean engine).
 */
public class WhiteListManager {
    private static WhiteListManager instance;

    private ArrayList whitePaths;
    private String root;

    public static synchronized WhiteListManager getInstance() {
        if (instance == null) {
            instance = new WhiteListManager();
        }
        return instance;
    }

    /** The white path that holds this file, or null. */
    public synchronized String findWhiteItem(String filePath) {
        String now = Environment.getExternalStorageDirectory().getAbsolutePath();
        if (whitePaths == null || !now.equals(root)) {
            root = now;
            whitePaths = CleanDataManager.getInstance(AppGlobals.getInitialApplication()).scanWhitePaths();
        }
        for (int i = 0; i < whitePaths.size(); i++) {
            String white = (String) whitePaths.get(i);
            if (filePath.equals(white) || filePath.startsWith(white + "/")) {
                return white;
            }
        }
        return null;
    }
}

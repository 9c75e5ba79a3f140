package unnamed;

import android.app.AppGlobals;
import android.app.Application;

/** Where the scan engine keeps its data files: the app's private files folder. */
public class DataPaths {
    public static String basePath = base();

    private static String base() {
        Application app = AppGlobals.getInitialApplication();
        String files = app != null ? app.getFilesDir().getPath() : "/data/data/com.belvatro.safe/files";
        return files + "/engine/";
    }
}

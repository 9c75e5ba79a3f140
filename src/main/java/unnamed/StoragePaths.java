package unnamed;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;

/** The storage roots to search for files: the shared storage and any removable card. */
public final class StoragePaths {
    private StoragePaths() {
    }

    public static ArrayList getPaths(Context context) {
        ArrayList<String> paths = new ArrayList<String>();
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            paths.add(Environment.getExternalStorageDirectory().getAbsolutePath());
        }
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File d : dirs) {
                String root = rootOf(d);
                if (root != null && !covered(paths, root)) {
                    paths.add(root);
                }
            }
        }
        return paths;
    }

    /** .../Android/data/&lt;package&gt;/files lies under the volume's root. */
    private static String rootOf(File appDir) {
        if (appDir == null) {
            return null;
        }
        String p = appDir.getAbsolutePath();
        int i = p.indexOf("/Android/data/");
        return i > 0 ? p.substring(0, i) : null;
    }

    private static boolean covered(ArrayList<String> paths, String root) {
        for (String p : paths) {
            if (root.equals(p) || root.startsWith(p + "/")) {
                return true;
            }
        }
        return false;
    }
}

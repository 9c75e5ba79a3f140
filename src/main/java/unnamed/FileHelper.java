package unnamed;

import android.app.AppGlobals;
import android.content.Context;

import java.io.File;

/** The app's data folder (FileUtil.dataDir) and the start service's file steps. */
public class FileHelper {
    public static String dataPath = dataDir();

    private static String dataDir() {
        if (FileUtil.dataDir.length() == 0 && AppGlobals.getInitialApplication() != null) {
            FileUtil.init(AppGlobals.getInitialApplication());
        }
        return FileUtil.dataDir;
    }

    /** Deletes what the folder holds; the folder stays. */
    public static void clearDir(String path) {
        File[] children = new File(path).listFiles();
        if (children != null) {
            for (File c : children) {
                FileUtils.deleteFile(c.getPath());
            }
        }
    }

    public static boolean copyAsset(Context context, String assetName, String destPath, boolean overwrite) {
        return FileUtil.copyAssetFile(context, assetName, destPath, overwrite);
    }
}

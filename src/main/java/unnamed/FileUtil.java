package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's data folder and the copy of bundled assets into it.
 */
public class FileUtil {

    /** The data folder, with a trailing separator; set from the app's context by init. */
    public static String dataDir = "";

    /** Points dataDir at files/data/ of the app's private storage. */
    public static void init(Context context) {
        dataDir = new File(context.getApplicationContext().getFilesDir(), "data").getPath() + File.separator;
    }

    /**
     * Copies an asset to a file. An existing file is kept unless overwrite is set. Returns whether
     * the file now holds the asset.
     */
    public static boolean copyAssetFile(Context context, String assetName, String destPath, boolean overwrite) {
        File dest = new File(destPath);
        if (dest.exists() && !overwrite) {
            return false;
        }
        File parent = dest.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (InputStream in = context.getAssets().open(assetName);
             OutputStream out = new FileOutputStream(dest)) {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            return true;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return false;
        }
    }
}

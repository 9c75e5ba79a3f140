package unnamed;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** File helpers: exists, delete (folders with their content), list by suffix, copy a raw resource. */
public class FileUtils {
    public static boolean exists(String path) { return path != null && new File(path).exists(); }

    public static boolean delete(String path) { return path != null && delete(new File(path)); }
    public static boolean deleteFile(String path) { return delete(path); }

    private static boolean delete(File f) {
        File[] children = f.listFiles();
        if (children != null) for (File c : children) delete(c);
        return f.delete();
    }

    /** Adds the names of the folder's files that end with suffix to names. */
    public static void listFiles(String dir, String suffix, List names) {
        File[] files = new File(dir).listFiles();
        if (files == null) return;
        for (File f : files) if (f.isFile() && f.getName().endsWith(suffix)) names.add(f.getName());
    }

    /** Copies the raw resource to the path (its folder is created). */
    public static boolean copyRawResource(Context c, int resId, String path) {
        File out = new File(path);
        if (out.getParentFile() != null) out.getParentFile().mkdirs();
        try (InputStream in = c.getResources().openRawResource(resId); OutputStream o = new FileOutputStream(out)) {
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) o.write(buf, 0, n);
            return true;
        } catch (IOException e) {
            ErrorLogger.log(e);
            return false;
        }
    }
}

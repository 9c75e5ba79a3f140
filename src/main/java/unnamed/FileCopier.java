package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * Copies one entry of a zip file (an app's package) to a file of its own.
 */
public class FileCopier {

    /** Writes entry of zipPath to destPath; false when the package or the entry cannot be read. */
    public static boolean extractEntry(String zipPath, String entry, String destPath) {
        ZipFile zip = null;
        try {
            zip = new ZipFile(zipPath);
            ZipEntry e = zip.getEntry(entry);
            if (e == null) {
                return false;
            }
            File dest = new File(destPath);
            if (dest.getParentFile() != null) {
                dest.getParentFile().mkdirs();
            }
            InputStream in = zip.getInputStream(e);
            OutputStream out = new FileOutputStream(dest);
            try {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0;) {
                    out.write(buf, 0, n);
                }
            } finally {
                in.close();
                out.close();
            }
            return true;
        } catch (Exception e) {
            return false;
        } finally {
            if (zip != null) {
                try {
                    zip.close();
                } catch (Exception e) {
                    // closed anyway
                }
            }
        }
    }
}

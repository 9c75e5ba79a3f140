package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;

/** Settings of an icon cache: its folder, bitmap format and whether bitmaps stay in memory. */
public class ImageCacheParams {
    public static final Bitmap.Config DEFAULT_CONFIG = Bitmap.Config.ARGB_8888;
    public File diskCacheDir;
    public Bitmap.Config config = DEFAULT_CONFIG;
    public boolean memoryCacheEnabled = true;
    public int memCacheSize = 2 * 1024 * 1024;

    public static ImageCacheParams create(Context c, String dirName) {
        ImageCacheParams p = new ImageCacheParams();
        p.diskCacheDir = new File(c.getCacheDir(), dirName);
        return p;
    }

    public void setConfig(Bitmap.Config config) { this.config = config; }
}

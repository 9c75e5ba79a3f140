package unnamed;

import android.os.Environment;

/** Where the app keeps its files on the storage card (the full-data backup, for one). */
public class AppConstants {
    public static final String dataPath = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/com.belvatro.safe/";
}

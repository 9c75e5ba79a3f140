package unnamed;

import android.content.Context;

import java.io.File;

/**
 * Start-up work of every process: the data folder is named at once, and made in the background.
 */
public class AppInitThread extends Thread {

    public AppInitThread(Context context) {
        super("AppInitThread");
        FileUtil.init(context);
    }

    @Override
    public void run() {
        File dir = new File(FileUtil.dataDir);
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimize.SystemOptimize;

/** "打开" of a file's info dialog: opens the folder that holds the file. */
public class OpenDirClickListener implements DialogInterface.OnClickListener {
    private final SystemOptimize optimize;
    private final String path;

    public OpenDirClickListener(SystemOptimize optimize, String path) {
        this.optimize = optimize;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        BigFileChecker.openFolder(optimize, path);
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimize.SystemDeepClean;

/** "打开" of a big file's info dialog on the deep clean page: opens the file. */
public class OpenFolderClickListener implements DialogInterface.OnClickListener {
    private final SystemDeepClean clean;
    private final String path;

    public OpenFolderClickListener(SystemDeepClean clean, String path) {
        this.clean = clean;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        SystemDeepClean.accessShowFileTypeDialog(clean, path);
    }
}

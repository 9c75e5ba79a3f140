package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimize.SystemDeepClean;

/** The kind chosen for a file of unknown kind on the deep clean page: opens it as that kind. */
public class FileTypeClickListener implements DialogInterface.OnClickListener {
    private final SystemDeepClean clean;
    private final String path;

    public FileTypeClickListener(SystemDeepClean clean, String path) {
        this.clean = clean;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < BigFileChecker.KIND_TYPES.length) {
            BigFileChecker.openAs(clean, path, BigFileChecker.KIND_TYPES[which]);
        }
        dialog.dismiss();
    }
}

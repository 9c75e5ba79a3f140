package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.optimize.ViewOffCacheDetail;

/** The kind chosen for a cache file of unknown kind: opens it as that kind. */
public class FileTypeDialogListener implements DialogInterface.OnClickListener {
    private final ViewOffCacheDetail detail;
    private final String path;

    public FileTypeDialogListener(ViewOffCacheDetail detail, String path) {
        this.detail = detail;
        this.path = path;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which >= 0 && which < BigFileChecker.KIND_TYPES.length) {
            BigFileChecker.openAs(detail, path, BigFileChecker.KIND_TYPES[which]);
        }
        dialog.dismiss();
    }
}

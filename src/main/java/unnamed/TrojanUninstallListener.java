package unnamed;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.belvatro.coreservice.safe.TrojansCenter;
import com.belvatro.safe.main.FindTrojan;

import java.io.File;

/**
 * "Uninstall" / "delete" on the virus alert: a package file is deleted, an installed app goes to
 * the system's uninstall screen.
 */
public class TrojanUninstallListener implements DialogInterface.OnClickListener {
    private final FindTrojan activity;

    public TrojanUninstallListener(FindTrojan activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (activity.isApk) {
            String path = FindTrojan.getFilePath(activity);
            // the results' package row hands the file on as "file" (the install alert as "path")
            if (path == null) path = activity.getIntent().getStringExtra("file");
            if (path != null && new File(path).delete()) {
                TrojansCenter.getInstance(activity).removeResult(path, true);
            }
        } else {
            activity.startActivity(new Intent(Intent.ACTION_DELETE, Uri.fromParts("package", activity.packageName, null)));
        }
        dialog.dismiss();
        activity.finish();
    }
}

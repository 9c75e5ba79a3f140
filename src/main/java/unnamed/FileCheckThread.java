package unnamed;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.belvatro.safe.view.CommonConfirm;

import java.io.File;

/**
 * A download has finished (pop-up type 10): when the package is already installed with another
 * signature the file is not offered; otherwise the system installer is opened on it.
 */
public class FileCheckThread extends Thread {
    private final CommonConfirm confirm;
    private final String path;
    private final String packageName;

    public FileCheckThread(CommonConfirm confirm, String path, String packageName) {
        this.confirm = confirm;
        this.path = path;
        this.packageName = packageName;
    }

    @Override
    public void run() {
        PackageManager pm = confirm.getPackageManager();
        PackageInfo archive = pm.getPackageArchiveInfo(path, PackageManager.GET_SIGNATURES);
        String name = packageName != null ? packageName : archive != null ? archive.packageName : null;
        String installed = name != null ? SignatureUtil.getSignature(confirm, name) : null;
        if (installed != null && archive != null && archive.signatures != null && archive.signatures.length > 0
                && !installed.equals(archive.signatures[0].toCharsString())) {
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        ToastUtil.startActivitySafely(confirm.getApplicationContext(), install);
    }
}

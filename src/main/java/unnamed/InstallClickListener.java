package unnamed;

import android.view.View;

import com.belvatro.safe.view.AutoBackActivity;

import java.io.File;

/** The button of the QQ sync screen: installs the downloaded APK, else downloads it. */
public class InstallClickListener implements View.OnClickListener {
    private final AutoBackActivity a;

    public InstallClickListener(AutoBackActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        final String path = AutoBackActivity.getDownloadCacheDir() + "/" + AutoBackActivity.getApkFileName();
        if (new File(path).exists()) {
            AutoBackActivity.installApk(a, path, 0);
            return;
        }
        AutoBackActivity.getInstallButton(a).setEnabled(false);
        AutoBackActivity.getInstallButton(a).setText("下载中");
        new Thread() {
            @Override
            public void run() {
                AutoBackActivity.downloadFile(AutoBackActivity.getDownloadUrl(), a.messageHandler);
            }
        }.start();
    }
}

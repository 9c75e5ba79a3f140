package unnamed;

import android.view.View;

import com.belvatro.safe.view.AutoBackActivity;

import java.io.File;

/** The button of the QQ sync screen: installs the downloaded APK, else downloads it. */
public class InstallClickListener implements View.OnClickListener {
    private final AutoBackActivity activity;

    public InstallClickListener(AutoBackActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String path = AutoBackActivity.getDownloadCacheDir() + "/" + AutoBackActivity.getApkFileName();
        if (new File(path).exists()) {
            AutoBackActivity.installApk(activity, path, 0);
            return;
        }
        AutoBackActivity.getInstallButton(activity).setEnabled(false);
        AutoBackActivity.getInstallButton(activity).setText("下载中");
        new Thread() {
            @Override
            public void run() {
                AutoBackActivity.downloadFile(AutoBackActivity.getDownloadUrl(), activity.messageHandler);
            }
        }.start();
    }
}

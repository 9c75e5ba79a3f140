package unnamed;

import android.view.View;

import com.belvatro.safe.view.WifiManagerActivity;

import java.io.File;

/** The button of the WiFi manager screen: installs the downloaded APK, else downloads it. */
public class InstallClickListener2 implements View.OnClickListener {
    private final WifiManagerActivity activity;

    public InstallClickListener2(WifiManagerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        final String path = WifiManagerActivity.getCacheDirPath() + "/" + WifiManagerActivity.getApkFileName();
        if (new File(path).exists()) {
            WifiManagerActivity.installApk(activity, path, 0);
            return;
        }
        WifiManagerActivity.getInstallButton(activity).setEnabled(false);
        WifiManagerActivity.getInstallButton(activity).setText("下载中");
        new Thread() {
            @Override
            public void run() {
                WifiManagerActivity.downloadFile(WifiManagerActivity.getDownloadUrl(), activity.handler);
            }
        }.start();
    }
}

package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.List;

/**
 * The download button of the companion-app screens (battery, file smash, optimizer, permission,
 * notification): state 1 queues the companion's APK in the download manager, 2 opens the
 * downloaded APK for installing, 3 (downloading) only says so. The APKs come from the partner
 * download host (setting belvatro.server).
 */
public final class CompanionDownload {
    private CompanionDownload() {
    }

    /** Where the companion's APK is downloaded from. */
    public static String urlOf(String apkName) {
        return System.getProperty("belvatro.server", "http://downloads.example") + "/files/"
                + new File(apkName).getName();
    }

    /** Handles a click on the button; returns the new state. */
    public static int onClick(Activity activity, int state, String apkName, String packageName, String title,
            Button button) {
        switch (state) {
        case 1:
            DownloadHelper.enqueue(activity, urlOf(apkName), packageName, title);
            button.setText("下载中");
            return 3;
        case 2:
            DownloadInfo task = find(activity, apkName);
            install(activity, task != null ? task.getFilePath() : apkName);
            return 2;
        case 3:
            Toast.makeText(activity, "正在下载，请稍候", Toast.LENGTH_SHORT).show();
            return 3;
        default:
            return state;
        }
    }

    public static void install(Context context, String path) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(path)), "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * Reads a download broadcast for the companion packageName: a finished download makes the
     * button install the file (state 2), a failed one offers the download again (state 1). The
     * refresh broadcast re-reads the download table. Returns the new state, or -1 when the
     * broadcast is about another download.
     */
    public static int onBroadcast(Context context, Intent intent, String apkName, String packageName, Button button) {
        if ("com.belvatro.recomment.refresh".equals(intent.getAction())) {
            DownloadInfo task = find(context, apkName);
            if (task == null) {
                return show(button, "下载安装", 1);
            }
            if (task.getStatus() == 4) {
                return new File(task.getFilePath()).exists() ? show(button, "点击安装", 2) : show(button, "下载安装", 1);
            }
            return show(button, "下载中", 3);
        }
        if (!packageName.equals(intent.getStringExtra("ext"))) {
            return -1;
        }
        int control = intent.getIntExtra("control", -100);
        if (control == 4) {
            return show(button, "点击安装", 2);
        }
        if (control < 0) {
            return show(button, "下载安装", 1);
        }
        return -1;
    }

    /** The download of the companion's APK, the last one when there are several. */
    public static DownloadInfo find(Context context, String apkName) {
        String name = new File(apkName).getName();
        DownloadInfo found = null;
        List<DownloadInfo> tasks = DownloadHelper.getTasks(context);
        for (DownloadInfo t : tasks) {
            if (t.getFilePath().contains(name)) {
                found = t;
            }
        }
        return found;
    }

    private static int show(Button button, String text, int state) {
        if (button != null) {
            button.setText(text);
            button.setEnabled(true);
        }
        return state;
    }
}

package unnamed;

import android.os.Bundle;
import android.os.Message;

import com.belvatro.safe.view.MoreSetActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Puts the app's databases and settings files back from AllDataBackup.zip, then tells the settings
 * screen (message 2, "isunzipsucess").
 */
public class RestoreThread extends Thread {
    private final MoreSetActivity activity;

    public RestoreThread(MoreSetActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean ok;
        try {
            File dataDir = new File(activity.getApplicationInfo().dataDir);
            ZipInputStream zip = new ZipInputStream(new FileInputStream(AppConstants.dataPath + "AllDataBackup.zip"));
            try {
                ZipEntry entry;
                while ((entry = zip.getNextEntry()) != null) {
                    String name = entry.getName();
                    if (entry.isDirectory() || name.contains("..")
                            || !(name.startsWith("databases/") || name.startsWith("shared_prefs/"))) {
                        continue;
                    }
                    File out = new File(dataDir, name);
                    out.getParentFile().mkdirs();
                    FileOutputStream os = new FileOutputStream(out);
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = zip.read(buffer)) > 0) {
                        os.write(buffer, 0, n);
                    }
                    os.close();
                }
            } finally {
                zip.close();
            }
            ok = true;
        } catch (Exception e) {
            e.printStackTrace();
            ok = false;
        }
        Message message = new Message();
        message.what = 2;
        Bundle data = new Bundle();
        data.putBoolean("isunzipsucess", ok);
        message.setData(data);
        MoreSetActivity.getHandler(activity).sendMessage(message);
    }
}

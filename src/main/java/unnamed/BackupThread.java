package unnamed;

import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;

import com.belvatro.safe.view.MoreSetActivity;
import com.belvatro.safe.vipcenter.VipMsgThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Backs up all the app's data (its databases and settings files) to AllDataBackup.zip under
 * AppConstants.dataPath, then tells the settings screen (message 1, "iszipsucess").
 */
public class BackupThread extends Thread {
    private VipMsgThread thread;
    private long threadId;

    /**
     * A private conversation's backup (VipMsgThread's menu): the conversation is written out as text
     * (VipMsgThread.exportMessages, type 0) and its progress dialog closes.
     */
    public BackupThread(VipMsgThread thread, long threadId) {
        this.thread = thread;
        this.threadId = threadId;
    }

    private MoreSetActivity activity;

    public BackupThread(MoreSetActivity activity, Object unused) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (thread != null) {
            final Cursor cursor = thread.getContentResolver().query(ThreadContract.CONTENT_URI, new String[] { "_id", "number" },
                    "_id=?", new String[] { String.valueOf(threadId) }, null);
            VipMsgThread.getHandler(thread).post(new Runnable() {
                public void run() {
                    if (cursor != null && cursor.moveToFirst()) {
                        VipMsgThread.exportMessages(thread, 0, cursor);
                    }
                    if (cursor != null) {
                        cursor.close();
                    }
                    LoadingDialog progress = VipMsgThread.getProgressDialog(thread);
                    if (progress != null && progress.isShowing()) {
                        progress.dismiss();
                    }
                }
            });
            return;
        }
        boolean ok;
        try {
            File dataDir = new File(activity.getApplicationInfo().dataDir);
            new File(AppConstants.dataPath).mkdirs();
            ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(AppConstants.dataPath + "AllDataBackup.zip"));
            try {
                for (String dir : new String[] { "databases", "shared_prefs" }) {
                    File[] files = new File(dataDir, dir).listFiles();
                    for (int i = 0; files != null && i < files.length; i++) {
                        if (files[i].isFile()) {
                            zip.putNextEntry(new ZipEntry(dir + "/" + files[i].getName()));
                            copy(new FileInputStream(files[i]), zip);
                            zip.closeEntry();
                        }
                    }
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
        message.what = 1;
        Bundle data = new Bundle();
        data.putBoolean("iszipsucess", ok);
        message.setData(data);
        MoreSetActivity.getHandler(activity).sendMessage(message);
    }

    static void copy(InputStream in, java.io.OutputStream out) throws java.io.IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        in.close();
    }
}

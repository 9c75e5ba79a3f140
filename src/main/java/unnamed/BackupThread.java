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
import java.io.OutputStreamWriter;
import java.io.Writer;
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
     * A private conversation's backup (VipMsgThread's menu): its messages, one a line (number, time,
     * direction, text), to vipmsg_<threadId>.txt under AppConstants.dataPath; then the conversation's
     * handler gets message 2 (arg1 1 when it worked).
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
            VipMsgThread.getHandler(thread).obtainMessage(2, backupConversation() ? 1 : 0, 0).sendToTarget();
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

    private boolean backupConversation() {
        Cursor c = null;
        try {
            new File(AppConstants.dataPath).mkdirs();
            c = thread.getContentResolver().query(SmsContract.CONTENT_URI, VipMsgThread.MESSAGE_PROJECTION, "thread_id=?",
                    new String[] { String.valueOf(threadId) }, "date");
            Writer out = new OutputStreamWriter(new FileOutputStream(AppConstants.dataPath + "vipmsg_" + threadId + ".txt"), "UTF-8");
            try {
                while (c != null && c.moveToNext()) {
                    out.write(c.getString(1) + "\t" + c.getLong(2) + "\t" + c.getInt(4) + "\t" + c.getString(3) + "\r\n");
                }
            } finally {
                out.close();
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            if (c != null) {
                c.close();
            }
        }
    }
}

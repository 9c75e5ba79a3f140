package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.os.Build;

import com.belvatro.safe.common.SOCrash;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Sends one error report (a=error_report, to BgLibScanner.postUrl): the error and its details,
 * the device, and the native crash logs SOCrash has written, which are deleted once the server
 * took them.
 */
public class ErrorReportTask extends Thread {
    private final Context context;
    private final String msg;
    private final String info;

    public ErrorReportTask(BroadcastReceiver receiver, Context context, String msg, String info) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.msg = msg;
        this.info = info;
    }

    @Override
    public void run() {
        List logs = SOCrash.getAllLog(context);
        StringBuilder crashes = new StringBuilder();
        if (logs != null) {
            for (Object log : logs) {
                try {
                    crashes.append(((File) log).getName()).append('\n')
                            .append(new String(Files.readAllBytes(((File) log).toPath()), StandardCharsets.UTF_8));
                } catch (Exception e) {
                    ErrorHandler.report(e);
                }
            }
        }
        try {
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("a", "error_report"));
            BgLibScanner.addCommonParams(form, context);
            form.add(new BasicNameValuePair("msg", msg == null ? "" : msg));
            form.add(new BasicNameValuePair("info", info == null ? "" : info));
            form.add(new BasicNameValuePair("device", Build.MANUFACTURER + " " + Build.MODEL + " " + Build.VERSION.RELEASE));
            form.add(new BasicNameValuePair("so_crash", crashes.toString()));
            HttpPost post = new HttpPost(BgLibScanner.postUrl);
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            if (AsyncRequestTask.send(post) != null && logs != null) {
                for (Object log : logs) {
                    ((File) log).delete();
                }
            }
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belvatro.safe.R;
import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends a festival winner's contact for the prize (a=festival_submit, host from the setting
 * belvatro.server). A contact the server took marks the prize as submitted; either way the prize
 * screens are told to refresh, and the user is told the outcome.
 */
public class FestivalSubmitTask implements Runnable {
    static final String URL = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php";
    public static final String ACTION_REFRESH = "com.belvatro.safe.action.ACTION_REFRESH_FESTIVAL_COURTEOUS_AFTER_SUBMITTED";

    private final Context context;
    private final String contact;

    public FestivalSubmitTask(Activity activity, String contact) {
        this.context = activity.getApplicationContext();
        this.contact = contact;
    }

    @Override
    public void run() {
        final boolean ok = submit(context, contact);
        new android.os.Handler(android.os.Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                Toast.makeText(context, ok ? R.string.festival_submit_done : R.string.festival_submit_failed,
                        Toast.LENGTH_SHORT).show();
            }
        });
    }

    /** True when the server took the contact. */
    public static boolean submit(Context context, String contact) {
        AppPrefs.setSubmitting(context, true);
        boolean ok = false;
        try {
            List<NameValuePair> form = new ArrayList<NameValuePair>();
            form.add(new BasicNameValuePair("a", "festival_submit"));
            HttpParams.addCommonParams(form, context);
            int level = AppPrefs.getWinLevel(context);
            form.add(new BasicNameValuePair("level", String.valueOf(level)));
            form.add(new BasicNameValuePair("contact", contact));
            HttpPost post = new HttpPost(URL);
            post.setEntity(new UrlEncodedFormEntity(form, "UTF-8"));
            String reply = AsyncRequestTask.send(post);
            ok = reply != null && new JSONObject(reply).optInt("code") == 200;
        } catch (Exception e) {
            ErrorHandler.report(e);
        }
        AppPrefs.setSubmitting(context, false);
        if (ok) {
            AppPrefs.setSubmitted(context, true);
            AppPrefs.setSavedInput(context, contact);
        }
        context.sendBroadcast(new Intent(ACTION_REFRESH).setPackage(context.getPackageName()));
        return ok;
    }
}

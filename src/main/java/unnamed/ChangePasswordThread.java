package unnamed;

import com.belvatro.safe.backup.BackUpChangePassView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Changes the account's password on the server (a=changepassword: the old credentials as param,
 * the new ones as newparam); the server's H_code is the message to the screen's handler.
 */
public class ChangePasswordThread extends Thread {
    private final BackUpChangePassView view;

    public ChangePasswordThread(BackUpChangePassView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String user = AppPrefs.getAccountPrefix(view) + AppPrefs.getAccountName(view);
        int what;
        try {
            List<NameValuePair> form = SyncManager.form(view, "changepassword");
            form.add(new BasicNameValuePair("username", user));
            form.add(new BasicNameValuePair("param", SyncManager.sign(user, BackUpChangePassView.getOldPassword(view))));
            form.add(new BasicNameValuePair("newparam", SyncManager.sign(user, BackUpChangePassView.getNewPassword(view))));
            JSONObject answer = SyncManager.post(view, SyncManager.SERVER_URL, form);
            what = answer.getInt("H_code");
        } catch (Exception e) {
            ErrorLogger.log(e);
            what = 0;
        }
        BackUpChangePassView.getHandler(view).sendEmptyMessage(what);
    }
}

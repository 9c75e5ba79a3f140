package unnamed;

import android.os.Handler;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpAccountView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * The account screen's sync: the account's credentials are checked with the server
 * (a=syncrequest); the session it names is held for the next backup or restore. Refused
 * credentials mean the login has expired (the password was changed elsewhere).
 */
public class StartSyncThread extends Thread {
    private final BackUpAccountView view;

    public StartSyncThread(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void run() {
        Handler h = BackUpAccountView.getHandler(view);
        String user = AppPrefs.getAccountPrefix(view) + AppPrefs.getAccountName(view);
        String password = AppPrefs.getAccountPassword(view);
        if (password.length() == 0) {
            h.sendEmptyMessage(AccountHandler.NEED_PASSWORD);
            return;
        }
        try {
            List<NameValuePair> form = SyncManager.form(view, "syncrequest");
            form.add(new BasicNameValuePair("param", SyncManager.sign(user, password)));
            JSONObject answer = SyncManager.post(view, SyncManager.SERVER_URL, form);
            int code = answer.getInt("H_code");
            if (code == 200) {
                SyncManager.prepared = true;
                SyncManager.sessionUrl = answer.getString("H_data");
                AppPrefs.setLastSyncUser(view, user);
                h.sendEmptyMessage(AccountHandler.SYNC_OK);
            } else if (code == 401) {
                h.sendEmptyMessage(AccountHandler.SYNC_EXPIRED);
            } else {
                h.obtainMessage(AccountHandler.SERVER_ERROR, answer.optString("H_data")).sendToTarget();
            }
        } catch (Exception e) {
            ErrorLogger.log(e);
            h.obtainMessage(AccountHandler.SYNC_ERROR, view.getString(R.string.backup_err_network)).sendToTarget();
        }
    }
}

package unnamed;

import com.belvatro.safe.backup.BackUpResetPassView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * The password reset requests: without a code yet, the server is asked to send one by SMS to the
 * account's number (a=getcode); with it, the code and the new credentials go (a=resetpassword).
 * The server's H_code is the message to the screen's handler (0 without an answer).
 */
public class ResetPassSendCodeThread extends Thread {
    private final BackUpResetPassView view;

    public ResetPassSendCodeThread(BackUpResetPassView view) {
        this.view = view;
    }

    @Override
    public void run() {
        String account = BackUpResetPassView.getAccount(view);
        String code = BackUpResetPassView.getSmsCode(view);
        int what;
        try {
            List<NameValuePair> form = SyncManager.form(view, code == null ? "getcode" : "resetpassword");
            form.add(new BasicNameValuePair("username", account));
            if (code != null) {
                form.add(new BasicNameValuePair("code", code));
                form.add(new BasicNameValuePair("newparam",
                        SyncManager.sign(account, BackUpResetPassView.getNewPassword(view))));
            }
            JSONObject answer = SyncManager.post(view, SyncManager.SERVER_URL, form);
            what = answer.getInt("H_code");
        } catch (Exception e) {
            ErrorLogger.log(e);
            what = 0;
        }
        BackUpResetPassView.getHandler(view).obtainMessage(what, code == null ? 0 : 1, 0).sendToTarget();
    }
}

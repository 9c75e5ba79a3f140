package unnamed;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpRegisterView;
import com.belvatro.safe.view.FormOperationEdit;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * Registers the verified number with the server (a=register: the account, its e-mail and its
 * credentials as param); a number already registered is refused (409).
 */
public class SendCodeThread extends Thread {
    private final BackUpRegisterView view;

    public SendCodeThread(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void run() {
        FormOperationEdit countryField = BackUpRegisterView.getCountryCodeEdit(view);
        String country = CountryPickerListener.code(countryField.getText2());
        String user = country + BackUpRegisterView.getPhone(view);
        String message;
        try {
            List<NameValuePair> form = SyncManager.form(view, "register");
            form.add(new BasicNameValuePair("username", user));
            form.add(new BasicNameValuePair("email", BackUpRegisterView.getEmail(view)));
            form.add(new BasicNameValuePair("param", SyncManager.sign(user, BackUpRegisterView.getPassword(view))));
            JSONObject answer = SyncManager.post(view, SyncManager.SERVER_URL, form);
            int code = answer.getInt("H_code");
            if (code == 200) {
                BackUpRegisterView.getHandler(view).obtainMessage(RegisterHandler.REGISTERED, country).sendToTarget();
                return;
            }
            message = view.getString(code == 409 ? R.string.backup_number_taken : R.string.backup_err_network);
        } catch (Exception e) {
            ErrorLogger.log(e);
            message = view.getString(R.string.backup_err_network);
        }
        BackUpRegisterView.getHandler(view).obtainMessage(RegisterHandler.REFUSED, message).sendToTarget();
    }
}

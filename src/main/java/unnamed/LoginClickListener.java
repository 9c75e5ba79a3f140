package unnamed;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpLoginView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.List;

/**
 * The login button: the number (with the country code chosen) and password are sent to the server
 * (a=login, credentials as param); its answer goes to the screen's handler (LoginHandler).
 */
public class LoginClickListener implements View.OnClickListener {
    private final BackUpLoginView view;

    public LoginClickListener(BackUpLoginView view) {
        this.view = view;
    }

    @Override
    public void onClick(View v) {
        final String country = CountryPickerListener.code(view.countryCodes[BackUpLoginView.getCountryIndex()]);
        final String phone = BackUpLoginView.getPhoneField(view).getText().trim();
        final String password = BackUpLoginView.getCodeField(view).getText().toString();
        if (phone.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_phone_empty);
            return;
        }
        if (password.length() == 0) {
            ToastUtil.showToast(view, R.string.backup_enter_password);
            return;
        }
        BackUpLoginView.setPhoneNumber(view, phone);
        ProgressDialog progress = new ProgressDialog(view);
        progress.setMessage(view.getString(R.string.backup_logging_in));
        progress.show();
        BackUpLoginView.setProgressDialog(view, progress);
        final boolean remember = BackUpLoginView.getCheckBox(view).isChecked();
        final Handler h = BackUpLoginView.getHandler(view);
        new Thread("backup login") {
            @Override
            public void run() {
                Message m;
                try {
                    List<NameValuePair> form = SyncManager.form(view, "login");
                    form.add(new BasicNameValuePair("username", country + phone));
                    form.add(new BasicNameValuePair("param", SyncManager.sign(country + phone, password)));
                    JSONObject answer = SyncManager.post(view, SyncManager.SERVER_URL, form);
                    m = h.obtainMessage(answer.getInt("H_code"), answer.optString("H_data"));
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    m = h.obtainMessage(0);
                }
                Bundle account = m.getData();
                account.putString("country", country);
                account.putString("phone", phone);
                account.putString("password", password);
                account.putBoolean("remember", remember);
                m.sendToTarget();
            }
        }.start();
    }
}

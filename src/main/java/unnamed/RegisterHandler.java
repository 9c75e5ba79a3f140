package unnamed;

import android.app.Dialog;
import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpRegisterView;

/**
 * The registration screen's handler: no SMS within a minute (10) asks whether to type the code;
 * registered, the account is logged in; refused, the reason is shown (dialog 400).
 */
public class RegisterHandler extends Handler {
    static final int TIMEOUT = 10, REGISTERED = 1, REFUSED = 2;
    private final BackUpRegisterView view;

    public RegisterHandler(BackUpRegisterView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.isFinishing()) return;
        Dialog progress = BackUpRegisterView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        switch (msg.what) {
            case TIMEOUT:
                if (BackUpRegisterView.getTypeState(view) == 1) view.showDialog(10);
                break;
            case REGISTERED:
                AccountHandler.saveAccount(view, (String) msg.obj, BackUpRegisterView.getPhone(view),
                        BackUpRegisterView.getPassword(view), true);
                ToastUtil.showToast(view, R.string.backup_register_ok);
                view.finish();
                break;
            case REFUSED:
                BackUpRegisterView.setMessage(view, (String) msg.obj);
                view.removeDialog(400);
                view.showDialog(400);
                break;
        }
    }
}

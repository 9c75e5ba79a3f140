package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.main.ConnectWeiboView;

/** The share screen's result after the login: 1 shared (as the user's name), 2 failed; the screen closes. */
public class AuthHandler extends Handler {
    private final ConnectWeiboView view;

    public AuthHandler(ConnectWeiboView view) {
        super(Looper.getMainLooper());
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (ConnectWeiboView.isViewDestroyed(view)) {
            return;
        }
        WaitDialog dialog = ConnectWeiboView.getProgressDialog(view);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (msg.what == 1) {
            ToastUtil.showToast(view, view.getString(R.string.weibo_share_done, String.valueOf(msg.obj)));
        } else {
            ToastUtil.showToast(view, view.getString(R.string.weibo_share_failed, String.valueOf(msg.obj)));
        }
        view.finish();
    }
}

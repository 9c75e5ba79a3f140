package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.belvatro.safe.R;
import com.belvatro.safe.backup.BackUpAccountView;

/**
 * The account screen's (BackUpAccountView) handler: the answer of its sync (StartSyncThread). Also
 * keeps the account the login and registration screens bring in, and logs it out.
 */
public class AccountHandler extends Handler {
    static final int SYNC_OK = 1, SYNC_EXPIRED = 2, SYNC_ERROR = 3, SERVER_ERROR = 4, NEED_PASSWORD = 5;
    private final BackUpAccountView view;

    public AccountHandler(BackUpAccountView view) {
        this.view = view;
    }

    @Override
    public void handleMessage(Message msg) {
        if (view.isFinishing()) return;
        Dialog progress = BackUpAccountView.getProgressDialog(view);
        if (progress != null && progress.isShowing()) progress.dismiss();
        switch (msg.what) {
            case SYNC_OK:
                ToastUtil.showToast(view, R.string.backup_sync_ok);
                BackUpAccountView.reloadItems(view);
                BackUpAccountView.getListController(view).refresh();
                break;
            case SYNC_EXPIRED:
                BackUpAccountView.loginExpired = true;
                view.showDialog(300);
                break;
            case SYNC_ERROR:
                BackUpAccountView.setDialogDetail(view, (String) msg.obj);
                view.showDialog(200);
                break;
            case SERVER_ERROR:
                BackUpAccountView.setDialogDetail(view, (String) msg.obj);
                view.showDialog(400);
                break;
            case NEED_PASSWORD:
                view.showDialog(500);
                break;
        }
    }

    /** Syncs the account again behind a progress dialog (the screen's retry buttons). */
    public static void startSync(BackUpAccountView view) {
        ProgressDialog progress = new ProgressDialog(view);
        progress.setMessage(view.getString(R.string.backup_data_synchron));
        progress.show();
        BackUpAccountView.setProgressDialog(view, progress);
        new StartSyncThread(view).start();
    }

    /** Keeps a logged-in account: country code and number, and the password when it is remembered. */
    public static void saveAccount(Context c, String country, String phone, String password, boolean remember) {
        AppPrefs.setCountryCode(c, country);
        AppPrefs.setSavedPhone(c, phone);
        AppPrefs.setAccountPrefix(c, country);
        AppPrefs.setAccountName(c, phone);
        AppPrefs.setAccountPassword(c, remember ? password : "");
        AppPrefs.setBackupAccount(c, country + phone);
    }

    /** Logs the account out (the number stays for the next login); its server session is dropped. */
    public static void logout(BackUpAccountView view) {
        AppPrefs.setBackupAccount(view, "");
        AppPrefs.setAccountPassword(view, "");
        SyncManager.prepared = false;
        SyncManager.sessionUrl = null;
        ToastUtil.showToast(view, R.string.backup_logged_out);
        BackUpAccountView.reloadItems(view);
        BackUpAccountView.getListController(view).refresh();
    }
}

package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.backup.BackUpSelectView;

import java.util.Map;

/** Listener for the buttons of a password dialog, built by many screens: see OwnerListener. */
public class PasswordDialogListener extends OwnerListener {
    private static final Map<String, String> ACTIONS = table();
    static { ACTIONS.put("PickproofView", "answerPasswordDialog"); }
    static { ACTIONS.put("AppLockSetting", "invokeRefreshPasswordItem"); }

    public PasswordDialogListener(Object owner, Object... args) {
        super(owner, args);
    }

    @Override
    protected Map<String, String> actions() {
        return ACTIONS;
    }

    /** The backup select screen's private space password: right, the run starts; wrong, it is refused. */
    @Override
    protected void fallback(Object source, int which) {
        if (!(owner instanceof BackUpSelectView) || which != DialogInterface.BUTTON_POSITIVE) return;
        BackUpSelectView view = (BackUpSelectView) owner;
        if (((EditText) args[0]).getText().toString().equals(AppPrefs.getPassword(view, false))) {
            BackUpSelectView.callStartSyncFlow(view);
        } else {
            ToastUtil.showToast(view, com.belvatro.safe.R.string.backup_private_password_wrong);
        }
    }
}

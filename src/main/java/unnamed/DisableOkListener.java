package unnamed;

import android.content.DialogInterface;
import android.widget.EditText;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/**
 * OK of the private space's password-lock dialog (VipCenterSetup dialog 4): the password typed
 * twice turns the password check of the gate off, or on again.
 */
public class DisableOkListener implements DialogInterface.OnClickListener {
    private final VipCenterSetup setup;
    private final EditText password;
    private final EditText again;

    public DisableOkListener(VipCenterSetup setup, EditText password, EditText again) {
        this.setup = setup;
        this.password = password;
        this.again = again;
    }

    public void onClick(DialogInterface dialog, int which) {
        String p = password.getText().toString().trim();
        String q = again.getText().toString().trim();
        password.setText("");
        again.setText("");
        if (which != DialogInterface.BUTTON_POSITIVE) return;
        if (!p.equals(q) || !p.equals(AppPrefs.getPassword(setup, false))) {
            VipCenterSetup.callShowToast(setup, "\u5bc6\u7801\u9519\u8bef");
            return;
        }
        toggle(setup);
    }

    /** Turns the gate's check off or on again; shared with the pattern form of the dialog. */
    static void toggle(VipCenterSetup setup) {
        boolean disabled = !AppPrefs.isLockDisabled(setup);
        AppPrefs.setLockDisabled(setup, disabled);
        VipCenterSetup.callShowToast(setup, disabled ? "\u5df2\u5173\u95ed\u5bc6\u7801\u4fdd\u62a4" : "\u5df2\u5f00\u542f\u5bc6\u7801\u4fdd\u62a4");
    }
}

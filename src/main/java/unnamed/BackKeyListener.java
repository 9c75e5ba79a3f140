package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.service.AppLockService;

import java.util.Map;

/**
 * Back on the app lock window leaves the locked app for the home screen. Other owners: their static
 * access method named in the table (see OwnerCall).
 */
public class BackKeyListener implements View.OnKeyListener {
    private static final Map<String, String> ACTIONS = OwnerCall.table();

    private final Object owner;

    public BackKeyListener(Object owner) {
        this.owner = owner;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_BACK || event.getAction() != KeyEvent.ACTION_UP) return false;
        if (owner instanceof AppLockService) {
            AppLockService.leave((AppLockService) owner);
            return true;
        }
        return OwnerCall.call(owner, ACTIONS, new Object[0], v, keyCode);
    }
}

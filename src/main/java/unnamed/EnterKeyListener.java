package unnamed;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.belvatro.safe.service.AppLockService;

/** Enter in the app lock window's password field: as its OK button. */
public class EnterKeyListener implements View.OnKeyListener {
    private final AppLockService service;

    public EnterKeyListener(AppLockService service) {
        this.service = service;
    }

    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode != KeyEvent.KEYCODE_ENTER || event.getAction() != KeyEvent.ACTION_UP) return false;
        new OkClickListener(service, (EditText) v).onClick(v);
        return true;
    }
}

package unnamed;

import android.content.DialogInterface;

import com.belvatro.safe.R;
import com.belvatro.safe.pickproof.PickproofView;

/** Clears the anti-theft pattern: the text password alone guards anti-theft again. */
public class ClearPasswordListener implements DialogInterface.OnClickListener {
    private final PickproofView view;

    public ClearPasswordListener(PickproofView view) {
        this.view = view;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppPrefs.setPassword(view, null, true);
        AppPrefs.setPasswordMode(view, false);
        ToastUtil.showToast(view.getApplicationContext(), R.string.pickproof_pattern_cleared);
    }
}

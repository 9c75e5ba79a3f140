package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofView;

/** The settings icon of the anti-theft screen: the password (or pattern) is asked first. */
public class ActionIconClickListener implements View.OnClickListener {
    private final PickproofView view;

    public ActionIconClickListener(PickproofView view) {
        this.view = view;
    }

    public void onClick(View v) {
        PickproofView.showSecurityDialog(view, AppPrefs.isPasswordMode(view) && AppPrefs.hasPatternLock(view));
    }
}

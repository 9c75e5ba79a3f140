package unnamed;

import android.content.Intent;

import com.belvatro.safe.pickproof.PickproofSetting;
import com.belvatro.safe.pickproof.PickproofView;

/** The anti-theft screen's pattern check: the stored pattern opens the settings; "forgot" sends the password. */
public class GraphicPasswordCallback implements OnPatternListener {
    private final PickproofView view;

    public GraphicPasswordCallback(PickproofView view) {
        this.view = view;
    }

    public boolean onPattern(String pattern) {
        if (!pattern.equals(AppPrefs.getPassword(view, true))) return false;
        view.removeDialog(1001);
        view.startActivity(new Intent(view, PickproofSetting.class));
        return true;
    }

    public void onForgot() {
        PickproofView.sendPasswordSms(view, false);
    }

    public void onCancel() {
        view.removeDialog(1001);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofView5;

/** "Done" on the safe-phone screen: the phone is asked for, or the stored one shown to change. */
public class DoneClickListener implements View.OnClickListener {
    private final PickproofView5 screen;

    public DoneClickListener(PickproofView5 screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        String phone = AppPrefs.getPhoneNumber(screen);
        if (phone.length() == 0) {
            PickproofView5.showPhoneDialog(screen);
        } else {
            PickproofView5.showSafePhoneDialog(screen, phone);
        }
    }
}

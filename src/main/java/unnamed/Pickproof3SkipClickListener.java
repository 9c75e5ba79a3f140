package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.Pickproof3;

/** "Skip" on the safe-phone page: anti-theft goes on without a safe phone. */
public class Pickproof3SkipClickListener implements View.OnClickListener {
    private final Pickproof3 page;

    public Pickproof3SkipClickListener(Pickproof3 page) {
        this.page = page;
    }

    public void onClick(View v) {
        finishSetup(page, "");
    }

    /** With the password set the guide is done: anti-theft on (its service started), the phone saved. */
    static void finishSetup(Pickproof3 page, String phone) {
        if (AppPrefs.isSetupDone(page)) {
            ActionDispatcher.startAntiTheft(page);
        }
        Pickproof3.saveAndProceedFrom(page, phone);
    }
}

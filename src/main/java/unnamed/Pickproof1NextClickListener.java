package unnamed;

import android.content.Intent;
import android.view.View;

import com.belvatro.safe.pickproof.Pickproof1;
import com.belvatro.safe.pickproof.Pickproof2;

/**
 * "Turn anti-theft on" on the first set-up page: the set-up counts as begun (the gate opens this
 * page again while anti-theft is off), then the password page, refilled with a stored password.
 */
public class Pickproof1NextClickListener implements View.OnClickListener {
    private final Pickproof1 page;

    public Pickproof1NextClickListener(Pickproof1 page) {
        this.page = page;
    }

    public void onClick(View v) {
        AppPrefs.setProtectionConfigured(page, true);
        page.startActivity(new Intent(page, Pickproof2.class).putExtra("type", page.getIntent().getIntExtra("type", 0))
                .putExtra("fill_psw", AppPrefs.getPassword(page, false) != null));
        page.finish();
    }
}

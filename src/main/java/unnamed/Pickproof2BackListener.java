package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.Pickproof2;

/** The title bar's back button of the set-up page Pickproof2: the page closes. */
public class Pickproof2BackListener implements View.OnClickListener {
    private final Pickproof2 page;

    public Pickproof2BackListener(Pickproof2 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

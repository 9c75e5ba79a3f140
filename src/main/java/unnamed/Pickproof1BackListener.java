package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.Pickproof1;

/** The title bar's back button of the set-up page Pickproof1: the page closes. */
public class Pickproof1BackListener implements View.OnClickListener {
    private final Pickproof1 page;

    public Pickproof1BackListener(Pickproof1 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.Pickproof3;

/** The title bar's back button of the set-up page Pickproof3: the page closes. */
public class Pickproof3BackListener implements View.OnClickListener {
    private final Pickproof3 page;

    public Pickproof3BackListener(Pickproof3 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.Pickproof4;

/** The title bar's back button of the set-up page Pickproof4: the page closes. */
public class Pickproof4BackListener implements View.OnClickListener {
    private final Pickproof4 page;

    public Pickproof4BackListener(Pickproof4 page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofView;

/** The anti-theft screen's back button. */
public class PickproofBackClickListener implements View.OnClickListener {
    private final PickproofView view;

    public PickproofBackClickListener(PickproofView view) {
        this.view = view;
    }

    public void onClick(View v) {
        view.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.PickproofView5;

/** The safe-phone screen's back button. */
public class PickproofActionListener implements View.OnClickListener {
    private final PickproofView5 screen;

    public PickproofActionListener(PickproofView5 screen) {
        this.screen = screen;
    }

    public void onClick(View v) {
        screen.finish();
    }
}

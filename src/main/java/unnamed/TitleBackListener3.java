package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.EmptyFrame;

/** The back button of the frame around the common numbers and the contact picker. */
public class TitleBackListener3 implements View.OnClickListener {
    private final EmptyFrame frame;

    public TitleBackListener3(EmptyFrame frame) {
        this.frame = frame;
    }

    public void onClick(View v) {
        frame.finish();
    }
}

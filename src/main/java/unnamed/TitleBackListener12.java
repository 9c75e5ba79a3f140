package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.ListFileViewActivity;

/** The file picker's back button: up one folder, or out (as the back key). */
public class TitleBackListener12 implements View.OnClickListener {
    private final ListFileViewActivity activity;

    public TitleBackListener12(ListFileViewActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

package unnamed;

import android.view.KeyEvent;
import android.view.View;

import com.belvatro.safe.vipcenter.secret.GridItemActivity;

/** The media picker's back button: as the back key. */
public class GridTitleBackListener implements View.OnClickListener {
    private final GridItemActivity activity;

    public GridTitleBackListener(GridItemActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.belvatro.safe.sms.ui.KeyguardSmsActivity;

/** Keeps a long message scrolling inside its own box instead of moving the popup. */
public class KeyguardBodyTouchListener implements View.OnTouchListener {
    public KeyguardBodyTouchListener(KeyguardSmsActivity activity) {
    }

    public boolean onTouch(View v, MotionEvent event) {
        if (v.getParent() != null) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}

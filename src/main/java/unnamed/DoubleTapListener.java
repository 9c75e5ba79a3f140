package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Button;

import com.belvatro.safe.ui.CallShowPosition;

/** A double tap on the call-position screen moves the button to the tapped spot. */
public class DoubleTapListener implements GestureDetector.OnDoubleTapListener {
    private final CallShowPosition owner;

    public DoubleTapListener(CallShowPosition owner) {
        this.owner = owner;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        Button b = CallShowPosition.getMoveButton(owner);
        int left = Math.max(0, Math.min((int) e.getX() - b.getWidth() / 2, CallShowPosition.getScreenWidth(owner) - b.getWidth()));
        MoveTouchListener.place(b, left, Math.max(0, (int) e.getY() - b.getHeight() / 2));
        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        return false;
    }
}

package unnamed;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import com.belvatro.safe.ui.CallShowPosition;

/** Drags the call-position screen's button with the finger, kept inside the frame. */
public class MoveTouchListener implements View.OnTouchListener {
    private final CallShowPosition owner;
    private int lastX, lastY;

    public MoveTouchListener(CallShowPosition owner) {
        this.owner = owner;
    }

    @Override
    public boolean onTouch(View v, MotionEvent ev) {
        int x = (int) ev.getRawX(), y = (int) ev.getRawY();
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            Button b = CallShowPosition.getMoveButton(owner);
            FrameLayout frame = CallShowPosition.getMainFrame(owner);
            int left = Math.max(0, Math.min(b.getLeft() + x - lastX, CallShowPosition.getScreenWidth(owner) - b.getWidth()));
            int top = Math.max(0, Math.min(b.getTop() + y - lastY, frame.getHeight() - b.getHeight()));
            place(b, left, top);
        }
        lastX = x;
        lastY = y;
        return true;
    }

    /** Puts the button with its top-left corner at (left, top) of the frame. */
    static void place(Button b, int left, int top) {
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) b.getLayoutParams();
        lp.leftMargin = left;
        lp.topMargin = top;
        b.setLayoutParams(lp);
        b.layout(left, top, left + b.getWidth(), top + b.getHeight());
    }
}

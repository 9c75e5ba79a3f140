package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.Scroller;

import com.belvatro.safe.view.wheelview.WheelView;

/**
 * Steps a WheelView's scroll: message 0 follows the fling scroller and snaps to a row when it
 * ends, message 1 follows the snap and ends the scroll.
 */
public class WheelHandler extends Handler {
    private final WheelView wheel;

    public WheelHandler(WheelView wheel) {
        super(Looper.getMainLooper());
        this.wheel = wheel;
    }

    @Override
    public void handleMessage(Message msg) {
        Scroller s = WheelView.getScroller(wheel);
        s.computeScrollOffset();
        int y = s.getCurrY();
        int delta = WheelView.getLastScrollY(wheel) - y;
        WheelView.setLastScrollY(wheel, y);
        if (delta != 0) WheelView.scrollByPixels(wheel, delta);
        if (Math.abs(y - s.getFinalY()) < 1) s.forceFinished(true);
        if (!s.isFinished()) {
            sendEmptyMessage(msg.what);
        } else if (msg.what == 0) {
            WheelView.triggerSnap(wheel);
        } else {
            wheel.stopScrolling();
        }
    }
}

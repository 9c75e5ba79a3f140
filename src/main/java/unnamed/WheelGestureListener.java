package unnamed;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.Scroller;

import com.belvatro.safe.view.wheelview.WheelView;

/** A WheelView's touch: a drag scrolls the rows, a fling lets them run on (message 0 drives it). */
public class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {
    private final WheelView wheel;

    public WheelGestureListener(WheelView wheel) {
        this.wheel = wheel;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        if (WheelView.isScrolling(wheel)) {
            WheelView.getScroller(wheel).forceFinished(true);
            WheelView.clearScrollMessages(wheel);
            return true;
        }
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        WheelView.startScrollingOf(wheel);
        WheelView.scrollByPixels(wheel, (int) -distanceY);
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        int itemHeight = WheelView.getItemHeightOf(wheel);
        int y = WheelView.getCurrentItem(wheel) * itemHeight + WheelView.getScrollOffset(wheel);
        WheelView.setLastScrollY(wheel, y);
        int count = WheelView.getAdapterOf(wheel).getItemsCount();
        int maxY = wheel.cyclic ? Integer.MAX_VALUE : count * itemHeight;
        int minY = wheel.cyclic ? -maxY : 0;
        Scroller s = WheelView.getScroller(wheel);
        s.fling(0, y, 0, (int) -velocityY / 2, 0, 0, minY, maxY);
        WheelView.sendScrollMessage(wheel, 0);
        return true;
    }
}

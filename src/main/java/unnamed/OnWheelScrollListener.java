package unnamed;

import com.belvatro.safe.view.wheelview.WheelView;

/** Told when a WheelView starts and stops scrolling. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}

package unnamed;

import com.belvatro.safe.view.wheelview.WheelView;

/** Told when a WheelView's current item changes. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}

package unnamed;

import com.belvatro.safe.plantask.PlanDetailView;
import com.belvatro.safe.view.wheelview.WheelView;

/** A turn of the year or month wheel fits the day wheel to that month's length. */
public class WheelChangeListener implements OnWheelChangedListener {
    private final PlanDetailView view;
    private final WheelView year;
    private final WheelView month;
    private final WheelView day;

    public WheelChangeListener(PlanDetailView view, WheelView year, WheelView month, WheelView day) {
        this.view = view;
        this.year = year;
        this.month = month;
        this.day = day;
    }

    public void onChanged(WheelView wheel, int oldValue, int newValue) {
        PlanDetailView.updateDayRangeFor(view, year, month, day);
    }
}

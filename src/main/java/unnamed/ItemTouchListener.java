package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

/** A tap beside the check box of the call log or SMS row opens the list to pick entries from. */
public class ItemTouchListener implements View.OnTouchListener {
    private final HistoryCleanActivity activity;
    private final CleanItem item;
    private final int position;

    public ItemTouchListener(HistoryCleanActivity activity, CleanItem item, int position) {
        this.activity = activity;
        this.item = item;
        this.position = position;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && !HistoryCleanActivity.isScanningFor(activity)
                && !HistoryCleanActivity.isCleaningFor(activity)) {
            HistoryCleanActivity.setCurrentIndex(activity, position);
            HistoryCleanActivity.invokeHandleItem(activity, item);
        }
        return true;
    }
}

package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

/** A history row's check box: the row joins or leaves the selection. */
public class ItemCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final HistoryCleanActivity activity;
    private final CleanItem item;

    public ItemCheckListener(HistoryCleanActivity activity, CleanItem item) {
        this.activity = activity;
        this.item = item;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        item.state = isChecked ? 2 : 1;
        if (isChecked) {
            HistoryCleanActivity.getSelectedItems(activity).put(item.packageName, item);
        } else {
            HistoryCleanActivity.getSelectedItems(activity).remove(item.packageName);
        }
        HistoryCleanActivity.updateCleanButton(activity);
    }
}

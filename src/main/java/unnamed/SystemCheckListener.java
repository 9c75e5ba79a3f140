package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.historyclean.HistoryCleanActivity;

/** The check box of the call log and SMS rows: the whole log joins or leaves the selection. */
public class SystemCheckListener implements CompoundButton.OnCheckedChangeListener {
    private final ItemCheckListener check;

    public SystemCheckListener(HistoryCleanActivity activity, CleanItem item) {
        this.check = new ItemCheckListener(activity, item);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        check.onCheckedChanged(buttonView, isChecked);
    }
}

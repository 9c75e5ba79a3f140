package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.view.AppReportView;

/** "Include the log": remembered for the next report. */
public class IncludeLogCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppReportView view;

    public IncludeLogCheckedListener(AppReportView view) {
        this.view = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppReportView.setLogAllowed(view, checked);
        PrefStore.put(view, "include_log_checked", checked);
    }
}

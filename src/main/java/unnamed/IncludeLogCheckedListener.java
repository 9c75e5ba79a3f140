package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.view.AppReportView;

/** "Include the log": remembered for the next report. */
public class IncludeLogCheckedListener implements CompoundButton.OnCheckedChangeListener {
    private final AppReportView a;

    public IncludeLogCheckedListener(AppReportView view) {
        this.a = view;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean checked) {
        AppReportView.setLogAllowed(a, checked);
        PrefStore.put(a, "include_log_checked", checked);
    }
}

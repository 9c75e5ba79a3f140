package unnamed;

import android.widget.CompoundButton;

import com.belvatro.safe.optimize.SystemOptimize;

/** Keeps the result panel's option (rescan after deep clean) in the preferences. */
public class ResultCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    private final SystemOptimize optimize;

    public ResultCheckChangeListener(SystemOptimize optimize) {
        this.optimize = optimize;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        AppPrefs.setResultOptionChecked(optimize, isChecked);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemDeepClean;

/** The deep clean page's title action: the privacy history clean. */
public class TitleRightClickListener implements View.OnClickListener {
    private final SystemDeepClean clean;

    public TitleRightClickListener(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public void onClick(View v) {
        SystemDeepClean.accessOpenHistoryActivity(clean);
    }
}

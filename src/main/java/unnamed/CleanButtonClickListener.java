package unnamed;

import android.view.View;

import com.belvatro.safe.optimize.SystemDeepClean;

/** The deep clean page's clean button. */
public class CleanButtonClickListener implements View.OnClickListener {
    private final SystemDeepClean clean;

    public CleanButtonClickListener(SystemDeepClean clean) {
        this.clean = clean;
    }

    @Override
    public void onClick(View v) {
        SystemDeepClean.accessStartDeepCleanTask(clean);
    }
}

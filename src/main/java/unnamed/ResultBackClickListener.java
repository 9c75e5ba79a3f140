package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFResultActivity;

/** The result screen's back button: as the back key. */
public class ResultBackClickListener implements View.OnClickListener {
    private final MFResultActivity activity;

    public ResultBackClickListener(MFResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFResultActivity;

/** The result screen's button: the run is over; back to the screen the acceleration was opened from. */
public class ResultButtonClickListener implements View.OnClickListener {
    private final MFResultActivity activity;

    public ResultButtonClickListener(MFResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ExitHelper.cleanUp();
        activity.finish();
    }
}

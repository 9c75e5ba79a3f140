package unnamed;

import android.view.View;

import com.belvatro.safe.memoryaccelerate.force_new.MFResultActivity;

/** The result screen's back button: as the back key. */
public class ResultBackClickListener implements View.OnClickListener {
    private final MFResultActivity a;

    public ResultBackClickListener(MFResultActivity activity) {
        this.a = activity;
    }

    @Override
    public void onClick(View v) {
        a.onBackPressed();
    }
}

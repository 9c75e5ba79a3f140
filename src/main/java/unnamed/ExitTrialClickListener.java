package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.LockPhotoIntroduce;

/** "Leave the trial": the trial closes (its camera is released with the preview). */
public class ExitTrialClickListener implements View.OnClickListener {
    private final LockPhotoIntroduce page;

    public ExitTrialClickListener(LockPhotoIntroduce page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

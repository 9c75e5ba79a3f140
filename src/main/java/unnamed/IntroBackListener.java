package unnamed;

import android.view.View;

import com.belvatro.safe.pickproof.LockPhotoIntroduce;

/** The lock-photo trial's back button: the trial closes (its camera is released with the preview). */
public class IntroBackListener implements View.OnClickListener {
    private final LockPhotoIntroduce page;

    public IntroBackListener(LockPhotoIntroduce page) {
        this.page = page;
    }

    public void onClick(View v) {
        page.finish();
    }
}

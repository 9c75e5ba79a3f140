package unnamed;

import android.view.View;

import com.belvatro.safe.plantask.FestivalSmsContact;

/** The title bar's back button of FestivalSmsContact: closes the screen. */
public class FestivalBackListener implements View.OnClickListener {
    private final FestivalSmsContact activity;

    public FestivalBackListener(FestivalSmsContact activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

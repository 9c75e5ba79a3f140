package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.NumberCheckActivity;

/** The title bar's back button of NumberCheckActivity: closes the screen. */
public class NumberCheckTitleListener implements View.OnClickListener {
    private final NumberCheckActivity activity;

    public NumberCheckTitleListener(NumberCheckActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.view.EnhancedCommunicationsSetActivity;

/** The title bar's back button of EnhancedCommunicationsSetActivity: closes the screen. */
public class TitleBackListenerComm implements View.OnClickListener {
    private final EnhancedCommunicationsSetActivity activity;

    public TitleBackListenerComm(EnhancedCommunicationsSetActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

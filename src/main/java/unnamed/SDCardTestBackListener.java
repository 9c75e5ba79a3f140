package unnamed;

import android.view.View;

import com.belvatro.safe.advancedtools.SDCardWriteReadTest;

/** The title bar's back button of SDCardWriteReadTest: closes the screen. */
public class SDCardTestBackListener implements View.OnClickListener {
    private final SDCardWriteReadTest activity;

    public SDCardTestBackListener(SDCardWriteReadTest activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.finish();
    }
}

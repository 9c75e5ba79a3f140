package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.TelephoneProjectActivity;

/** The communication protection's title (back) button: out of select mode, else out of the screen. */
public class TelephoneTitleActionListener implements View.OnClickListener {
    private final TelephoneProjectActivity activity;

    public TelephoneTitleActionListener(TelephoneProjectActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (TelephoneProjectActivity.getTitleBar(activity).isExpanded()) TelephoneProjectActivity.refreshPages(activity, false);
        else activity.finish();
    }
}

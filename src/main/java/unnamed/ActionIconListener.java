package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * The killer tool screen's update icon: loads the list from the cloud again.
 */
public class ActionIconListener implements View.OnClickListener {
    private final TrojanKillerToolActivity activity;

    public ActionIconListener(TrojanKillerToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrojanKillerToolActivity.getLoadingDialog(activity).show();
        new CloudRequestThread(activity).start();
    }
}

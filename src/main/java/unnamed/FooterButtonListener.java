package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * "Retry" under a killer tool list that failed to load: loads it again.
 */
public class FooterButtonListener implements View.OnClickListener {
    private final TrojanKillerToolActivity activity;

    public FooterButtonListener(TrojanKillerToolActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.footerView.setVisibility(View.GONE);
        TrojanKillerToolActivity.getLoadingDialog(activity).show();
        new CloudRequestThread(activity).start();
    }
}

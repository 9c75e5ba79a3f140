package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillActivity;

/** The virus scan screen's line of findings: opens the results. */
public class ResultClickListener implements View.OnClickListener {
    private final TrojanKillActivity activity;

    public ResultClickListener(TrojanKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrojanKillActivity.startResultActivity(activity);
    }
}

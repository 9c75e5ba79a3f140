package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillActivity;

/** The virus scan screen's help button: the antivirus engine guide. */
public class TitleHelpClickListener implements View.OnClickListener {
    private final TrojanKillActivity activity;

    public TitleHelpClickListener(TrojanKillActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrojanKillActivity.startGuideActivity(activity);
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillResultActivity;

/** A result row's uninstall / delete button. */
public class TrojanItemActionListener implements View.OnClickListener {
    private final TrojanKillResultActivity activity;

    public TrojanItemActionListener(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        TrojanKillResultActivity.handleActionView(activity, v);
    }
}

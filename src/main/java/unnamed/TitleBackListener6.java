package unnamed;

import android.view.View;

import com.belvatro.safe.trojan.TrojanKillResultActivity;

/** The results screen's back button: as the back key (the hub's count is told first). */
public class TitleBackListener6 implements View.OnClickListener {
    private final TrojanKillResultActivity activity;

    public TitleBackListener6(TrojanKillResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.onBackPressed();
    }
}

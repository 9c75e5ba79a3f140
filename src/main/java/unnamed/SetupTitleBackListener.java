package unnamed;

import android.view.View;

import com.belvatro.safe.vipcenter.VipCenterSetup;

/** The back button of the private space's settings. */
public class SetupTitleBackListener implements View.OnClickListener {
    private final VipCenterSetup setup;

    public SetupTitleBackListener(VipCenterSetup setup) {
        this.setup = setup;
    }

    public void onClick(View v) {
        setup.finish();
    }
}

package unnamed;

import android.view.View;

import com.belvatro.safe.softwaremanage.ui.SystemAppsRemoveActivity;
import com.belvatro.safe.view.PreLoadUninstallActivity;

/** The root button of the system-app screen: opens KingRoot (or its download) to get root. */
public class RootButtonClickListener implements View.OnClickListener {
    private final SystemAppsRemoveActivity activity;

    public RootButtonClickListener(SystemAppsRemoveActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PreLoadUninstallActivity.startKingrootOrSelf(activity, 1);
    }
}

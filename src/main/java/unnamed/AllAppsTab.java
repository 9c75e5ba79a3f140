package unnamed;

import android.content.pm.ApplicationInfo;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's tab of all installed apps. */
public class AllAppsTab extends InstalledAppsTab {
    public AllAppsTab(SoftwareManageActivity owner) {
        super(owner);
    }

    @Override
    protected boolean accepts(ApplicationInfo ai) {
        return true;
    }
}

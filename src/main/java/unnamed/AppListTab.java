package unnamed;

import android.content.pm.ApplicationInfo;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's tab of the apps the user installed. */
public class AppListTab extends InstalledAppsTab {
    public AppListTab(SoftwareManageActivity owner) {
        super(owner);
    }

    @Override
    protected boolean accepts(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) == 0;
    }
}

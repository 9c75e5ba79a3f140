package unnamed;

import android.content.pm.ApplicationInfo;

import com.belvatro.safe.softwaremanage.ui.SoftwareManageActivity;

/** The software manager's tab of the system's own apps. */
public class ThirdPartyAppsTab extends InstalledAppsTab {
    public ThirdPartyAppsTab(SoftwareManageActivity owner) {
        super(owner);
    }

    @Override
    protected boolean accepts(ApplicationInfo ai) {
        return (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0;
    }
}

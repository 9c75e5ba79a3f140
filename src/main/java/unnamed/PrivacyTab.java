package unnamed;

import android.content.pm.PackageManager;
import android.content.pm.PermissionInfo;

import com.belvatro.safe.softwaremanage.ui.SoftwareInfoActivity;

/** The app's privacy permissions, each with the system's description. */
public class PrivacyTab extends InfoTab {
    public PrivacyTab(SoftwareInfoActivity owner) {
        super(owner);
    }

    @Override
    protected String emptyText() {
        return "该软件没有涉及隐私的权限";
    }

    @Override
    protected void fill() {
        PackageManager pm = owner.getPackageManager();
        for (Object o : owner.privacyPermissions) {
            String name = (String) o;
            String label = name;
            try {
                PermissionInfo pi = pm.getPermissionInfo(name, 0);
                CharSequence l = pi.loadLabel(pm);
                if (l != null) {
                    label = l.toString();
                }
            } catch (PackageManager.NameNotFoundException e) {
                // unknown to this system: the name itself is shown
            }
            line(label + "（" + name + "）");
        }
    }
}

package unnamed;

import android.content.Context;
import android.content.Intent;

/** An add-on package: its name, its expected signature, and the start of its action. */
public class PluginInfo {
    private final String packageName;
    private final String signature;

    public PluginInfo(String packageName, String signature) {
        this.packageName = packageName;
        this.signature = signature;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getSignature() {
        return signature;
    }

    /** Opens the add-on; false when it cannot be started. */
    public boolean performAction(int action, Context context) {
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (launch == null) {
            return false;
        }
        context.startActivity(launch);
        return true;
    }
}

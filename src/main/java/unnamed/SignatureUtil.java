package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/** The signing certificate of an installed package, as text; null when it is not installed. */
public class SignatureUtil {
    public static String getSignature(Context context, String packageName) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
            return info.signatures != null && info.signatures.length > 0 ? info.signatures[0].toCharsString() : null;
        } catch (Exception e) {
            return null;
        }
    }
}

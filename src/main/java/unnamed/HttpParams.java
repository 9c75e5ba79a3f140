package unnamed;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.provider.Settings;

import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The vendor's request address and the fields every request carries.
 */
public class HttpParams {

    public static String serverUrl = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php";

    /** Adds the fields that tell the server who asks: device, build, version and channel. */
    public static void addCommonParams(List<NameValuePair> params, Context context) {
        String uid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        params.add(new BasicNameValuePair("uid", uid == null ? "" : uid));
        params.add(new BasicNameValuePair("model", Build.MODEL));
        params.add(new BasicNameValuePair("sdk", String.valueOf(Build.VERSION.SDK_INT)));
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.add(new BasicNameValuePair("vc", String.valueOf(info.versionCode)));
            params.add(new BasicNameValuePair("vn", String.valueOf(info.versionName)));
        } catch (Exception e) {
            ErrorReporter.report(e);
        }
        params.add(new BasicNameValuePair("channel", ChannelUtil.getChannel(context)));
        params.add(new BasicNameValuePair("phonetype", String.valueOf(PhoneTypeUtil.getPhoneType(context))));
    }
}

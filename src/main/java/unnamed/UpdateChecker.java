package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;

import com.belvatro.safe.data.NewVerData;

import java.io.ByteArrayInputStream;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The last upgrade reply of the server (kept in the preferences file "upgrade") and what it says
 * about this app's newest version: its f1 element (x url, y version name, vcode, o1 description,
 * em forced, s size).
 */
public class UpdateChecker {

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("upgrade", Context.MODE_PRIVATE);
    }

    static void saveInfo(Context context, String reply) {
        prefs(context).edit().putString("info", reply).commit();
    }

    public static String getSavedInfo(Context context) {
        return prefs(context).getString("info", null);
    }

    static Element parse(String xml) throws Exception {
        return DocumentBuilderFactory.newInstance().newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.getBytes("UTF-8"))).getDocumentElement();
    }

    /** The text of the first element of this name below parent, "" when there is none. */
    static String text(Element parent, String name) {
        NodeList list = parent.getElementsByTagName(name);
        if (list.getLength() == 0 || list.item(0).getFirstChild() == null) {
            return "";
        }
        return list.item(0).getFirstChild().getNodeValue().trim();
    }

    /** The last reply as read by the update screens (this app's and another app's newest version), or null. */
    public static com.belvatro.safe.update.UpdateAppsInfo getUpdateInfo(Context context) {
        String xml = getSavedInfo(context);
        try {
            return xml == null ? null : new com.belvatro.safe.update.UpdateAppsInfo(context, parse(xml));
        } catch (Exception e) {
            return null;
        }
    }

    /** This app's newest version in a reply, or null when the reply names none or can't be read. */
    public static NewVerData parseVersion(String xml) {
        if (xml == null) {
            return null;
        }
        try {
            NodeList f1 = parse(xml).getElementsByTagName("f1");
            if (f1.getLength() == 0) {
                return null;
            }
            Element e = (Element) f1.item(0);
            NewVerData data = new NewVerData(false);
            data.mUrl = text(e, "x");
            data.mVer = text(e, "y");
            String vcode = text(e, "vcode");
            data.mVCode = vcode.length() == 0 ? 0 : Integer.parseInt(vcode);
            data.mDes = text(e, "o1");
            data.mForceUpdate = "1".equals(text(e, "em"));
            data.mSize = text(e, "s");
            return data;
        } catch (Exception e) {
            ErrorReporter.report(e);
            return null;
        }
    }

    /**
     * Whether to offer this version: only one newer than the installed build, and one the user
     * turned down before only when again is set.
     */
    public static boolean shouldPrompt(Context context, NewVerData data, boolean again) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            if (data.mVCode <= info.versionCode) {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
        return again || prefs(context).getInt("declined", 0) != data.mVCode;
    }

    /** Remembers that the user turned this version down. */
    static void decline(Context context, NewVerData data) {
        prefs(context).edit().putInt("declined", data.mVCode).commit();
    }

    /** Whether another app's offered version (f2) updates it: installed here in an older version. */
    public static boolean shouldUpdate(Context context, NewVerData app) {
        if (app == null || app.mUrl == null || app.mUrl.length() == 0 || app.mPname == null) {
            return false;
        }
        try {
            return context.getPackageManager().getPackageInfo(app.mPname, 0).versionCode < app.mVCode;
        } catch (Exception notInstalled) {
            return false;
        }
    }

    /** Queues the offered app's package with the app's download manager. */
    public static void startUpdate(Context context, NewVerData app) {
        DownloadHelper.enqueue(context, app.mUrl, app.mPname, app.mName != null ? app.mName : app.mPname);
    }
}

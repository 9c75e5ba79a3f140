package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * Asks the update server which installed apps have newer versions. The request lists each
 * user-installed package (with its version code when asked to); the reply is
 * &lt;r&gt;&lt;app&gt;&lt;p/&gt;&lt;t/&gt;&lt;v/&gt;&lt;vc/&gt;&lt;s/&gt;&lt;x/&gt;&lt;/app&gt;...&lt;/r&gt;.
 */
public final class AppManager {
    private static AppManager instance;
    private Context context;

    private AppManager(Context context) {
        this.context = context;
    }

    public static synchronized AppManager getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new AppManager(context.getApplicationContext());
        }
        return instance;
    }

    /** Drops the shared instance; the next getInstance starts afresh. */
    public void release() {
        synchronized (AppManager.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** The offered updates, or null when the server could not be asked. */
    public List loadApps(boolean withVersion) {
        PackageManager pm = context.getPackageManager();
        Map<String, PackageInfo> installed = new HashMap<String, PackageInfo>();
        StringBuilder body = new StringBuilder();
        for (PackageInfo pi : pm.getInstalledPackages(0)) {
            ApplicationInfo ai = pi.applicationInfo;
            if (ai == null || (ai.flags & ApplicationInfo.FLAG_SYSTEM) != 0
                    || pi.packageName.equals(context.getPackageName())) {
                continue;
            }
            installed.put(pi.packageName, pi);
            body.append(body.length() == 0 ? "" : "&").append("p=").append(encode(pi.packageName));
            if (withVersion) {
                body.append("&vc=").append(pi.versionCode);
            }
        }
        try {
            // the update list service; its host comes from the setting belvatro.server
            String url = System.getProperty("belvatro.server", "http://cloud.example") + "/p/a1.php?a=softupdate";
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            byte[] reply = readAll(in);
            in.close();
            return parse(reply, installed, pm);
        } catch (Exception e) {
            return null;
        }
    }

    private List parse(byte[] reply, Map<String, PackageInfo> installed, PackageManager pm) throws Exception {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        Document doc = dbf.newDocumentBuilder().parse(new ByteArrayInputStream(reply));
        NodeList apps = doc.getDocumentElement().getElementsByTagName("app");
        List<UpdateInfo> list = new ArrayList<UpdateInfo>();
        for (int i = 0; i < apps.getLength(); i++) {
            Element app = (Element) apps.item(i);
            UpdateInfo u = new UpdateInfo();
            u.setPackageName(text(app, "p"));
            u.setTitle(text(app, "t"));
            u.setVersion(text(app, "v"));
            String vc = text(app, "vc");
            u.setVersionCode(vc == null ? 0 : Integer.parseInt(vc.trim()));
            u.setSize(text(app, "s"));
            u.setUrl(text(app, "x"));
            PackageInfo pi = installed.get(u.getPackageName());
            if (pi == null) {
                continue;
            }
            if (u.getTitle() == null) {
                u.setTitle(String.valueOf(pi.applicationInfo.loadLabel(pm)));
            }
            u.setIcon(pi.applicationInfo.loadIcon(pm));
            list.add(u);
        }
        return list;
    }

    private static String text(Element parent, String tag) {
        NodeList nl = parent.getElementsByTagName(tag);
        if (nl.getLength() == 0 || nl.item(0).getFirstChild() == null) {
            return null;
        }
        return nl.item(0).getFirstChild().getNodeValue();
    }

    private static String encode(String s) {
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws java.io.IOException {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }
}

package unnamed;

import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import javax.xml.parsers.DocumentBuilderFactory;

/** Asks the comment server (a=getComment) for one page of an app's comments of one type. */
final class CommentRequest {
    private CommentRequest() {
    }

    /** The reply's root element, or null when the server could not be asked. */
    static Element fetch(String pname, int type, int page, int pageSize) {
        try {
            String body = "pname=" + URLEncoder.encode(pname, "UTF-8") + "&type=" + type + "&page=" + page
                    + "&pagesize=" + pageSize;
            // the comment service; its host comes from the setting belvatro.server
            URL url = new URL(System.getProperty("belvatro.server", "http://scan.example") + "/p/a1.php?a=getComment");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(30000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            OutputStream out = conn.getOutputStream();
            out.write(body.getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != 200) {
                return null;
            }
            InputStream in = conn.getInputStream();
            ByteArrayOutputStream reply = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                reply.write(buf, 0, n);
            }
            in.close();
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            return dbf.newDocumentBuilder().parse(new ByteArrayInputStream(reply.toByteArray())).getDocumentElement();
        } catch (Exception e) {
            return null;
        }
    }
}

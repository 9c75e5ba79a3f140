/*
 * Server stand-in endpoints of the start part: the user report (a=updateOrienUserinfo: the server
 * keeps each device's last report) and the upgrade check (a=upgrade: an XML reply with f1, the
 * newest published version when it is newer than the asking one, perm, the revision of the
 * permission rules, and vip, the VIP site), and the published packages (/files/...).
 */
package com.belvatro.stub.server;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartEndpoints {

    /** The last report of each device (uid), its fields as sent. */
    public static final Map<String, Map<String, String>> reports = new ConcurrentHashMap<>();

    /** The permission rules' revision; the hub marks its permission entry when this changes. */
    public static volatile String permissionRevision = "1";

    private static volatile int publishedCode = 0;
    private static volatile String publishedName = "";
    private static volatile String publishedNote = "";

    private StartEndpoints() {
    }

    /** Publishes a version: its code, name, release note and package. */
    public static void publish(StubServer s, int versionCode, String versionName, String note, byte[] apk) {
        publishedCode = versionCode;
        publishedName = versionName;
        publishedNote = note;
        s.onPath("/files/safe-" + versionCode + ".apk", r -> StubServer.Reply.bytes(apk));
    }

    public static void register(StubServer s) {
        s.onAction("updateOrienUserinfo", r -> {
            String uid = r.param("uid");
            if (uid == null || uid.isEmpty()) {
                return new StubServer.Reply(400, "text/plain", "no uid".getBytes());
            }
            reports.put(uid, new java.util.LinkedHashMap<>(r.form.isEmpty() ? r.query : r.form));
            return StubServer.Reply.json("{\"code\":200}");
        });
        s.onAction("upgrade", r -> {
            int asking;
            try {
                asking = Integer.parseInt(r.param("vc"));
            } catch (Exception e) {
                asking = 0;
            }
            StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?><r>");
            if (publishedCode > asking) {
                xml.append("<f1><x>").append(s.url()).append("/files/safe-").append(publishedCode).append(".apk</x>")
                    .append("<y>").append(esc(publishedName)).append("</y><vcode>").append(publishedCode)
                    .append("</vcode><o1>").append(esc(publishedNote)).append("</o1><em>0</em></f1>");
            }
            xml.append("<perm>").append(esc(permissionRevision)).append("</perm><vip>").append(s.url())
                .append("/vip/</vip></r>");
            return new StubServer.Reply(200, "text/xml; charset=utf-8",
                xml.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8));
        });
    }

    private static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Server stand-in endpoints of the start part: the user report (a=updateOrienUserinfo: the server
 * keeps each device's last report) and what the main page reads from the upgrade reply (a=upgrade,
 * answered by SoftwareEndpoints): perm, the revision of the permission rules, and vip, the VIP site.
 */
package com.belvatro.stub.server;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class StartEndpoints {

    /** The last report of each device (uid), its fields as sent. */
    public static final Map<String, Map<String, String>> reports = new ConcurrentHashMap<>();

    /** The permission rules' revision; the hub marks its permission entry when this changes. */
    public static volatile String permissionRevision = "1";

    private StartEndpoints() {
    }

    /** The main page's part of the upgrade reply. */
    static String pageConfig() {
        return "<perm>" + permissionRevision + "</perm><vip>" + StubServer.start().url() + "/vip/</vip>";
    }

    public static void register(StubServer s) {
        s.onAction("updateOrienUserinfo", r -> {
            String uid = r.param("uid");
            if (uid == null) {
                return new StubServer.Reply(400, "text/plain", "no uid".getBytes());
            }
            reports.put(uid, new LinkedHashMap<>(r.form.isEmpty() ? r.query : r.form));
            return StubServer.Reply.json("{\"code\":200}");
        });
    }
}

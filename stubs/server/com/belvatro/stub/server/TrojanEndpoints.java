/*
 * Server stand-in endpoints of the virus scan part: the killer-tool list (a=killtoolver, a=killtools),
 * cloud verdicts for scanned apps and packages (a=cloudscan), the virus library update
 * (a=bglibupdate), and the killer tools' icons and packages (/tools/...). Each answers from the
 * small lists below.
 */
package com.belvatro.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class TrojanEndpoints {

    /** Killer tools: package, name, download path, created (epoch s), description, logo path. */
    static final String[][] TOOLS = {
        {"com.sample.killer.smsthief", "短信窃贼专杀", "/tools/smsthief_killer.apk", "1717200000",
            "清除后台发送扣费短信的木马", "/tools/smsthief_killer.png"},
        {"com.sample.killer.dropper", "恶意下载器专杀", "/tools/dropper_killer.apk", "1717300000",
            "清除私自下载安装应用的木马", "/tools/dropper_killer.png"},
    };

    /** Cloud verdicts: package name or file md5, level, virus name, description. */
    static final String[][] VERDICTS = {
        {"com.sample.cloudthief", "1", "Trojan.CloudSpy.e", "云端鉴定：私自上传位置和通话记录"},
        {"com.sample.cloudrisk", "-10", "Risk.Fee.g", "云端鉴定：存在诱导扣费风险"},
    };

    /** Virus library records the update server holds beyond the shipped library, with its time. */
    static final int LIB_VERSION = 1717800000;
    static final String[] LIB_RECORDS = {
        "P|com.sample.newthreat|1|Trojan.Newfound.f|新发现的窃取隐私木马",
    };

    private TrojanEndpoints() {
    }

    public static void register(StubServer s) {
        s.onAction("killtoolver", r -> StubServer.Reply.json("{\"code\":200,\"count\":" + TOOLS.length + "}"));
        s.onAction("killtools", r -> {
            StringBuilder sb = new StringBuilder("{\"code\":200,\"h_sql\":[{\"data1\":[");
            for (int i = 0; i < TOOLS.length; i++) {
                String[] t = TOOLS[i];
                sb.append(i > 0 ? "," : "").append('{')
                    .append(field("pname", t[0])).append(',').append(field("app_name", t[1])).append(',')
                    .append(field("url", s.url() + t[2])).append(',').append(field("created", t[3])).append(',')
                    .append(field("app_desc", t[4])).append(',').append(field("app_logo", s.url() + t[5]))
                    .append('}');
            }
            return StubServer.Reply.json(sb.append("]}]}").toString());
        });
        for (String[] t : TOOLS) {
            s.onPath(t[2], r -> StubServer.Reply.bytes(("killer tool package " + t[0]).getBytes(StandardCharsets.UTF_8)));
            s.onPath(t[5], r -> StubServer.Reply.bytes(PNG));
        }
        s.onAction("cloudscan", r -> {
            // "apps": one line per app or package file, "key|md5"
            List<String> hits = new ArrayList<>();
            String apps = r.param("apps");
            for (String line : apps == null ? new String[0] : apps.split("\n")) {
                String[] parts = line.split("\\|", -1);
                for (String[] v : VERDICTS) {
                    for (String p : parts) {
                        if (!p.isEmpty() && p.equalsIgnoreCase(v[0])) {
                            hits.add("{" + field("key", parts[0]) + ",\"level\":" + v[1] + "," + field("name", v[2])
                                + "," + field("desc", v[3]) + "}");
                        }
                    }
                }
            }
            return StubServer.Reply.json("{\"code\":200,\"list\":[" + String.join(",", hits) + "]}");
        });
        s.onAction("bglibupdate", r -> {
            int have = r.param("ver") == null ? 0 : Integer.parseInt(r.param("ver"));
            List<String> lines = new ArrayList<>();
            if (have < LIB_VERSION) {
                for (String rec : LIB_RECORDS) {
                    lines.add("\"" + rec + "\"");
                }
            }
            return StubServer.Reply.json("{\"code\":200,\"ver\":" + Math.max(have, LIB_VERSION) + ",\"lines\":["
                + String.join(",", lines) + "]}");
        });
    }

    private static String field(String name, String value) {
        return "\"" + name + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    /** A 1x1 PNG for the tools' logos. */
    static final byte[] PNG = java.util.Base64.getDecoder().decode(
        "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGP4z8AAAAMBAQDJ/pLvAAAAAElFTkSuQmCC");
}

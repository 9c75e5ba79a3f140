/*
 * Stand-in for the vendor's verdict cloud as the QR scanner and the active defense ask it: web
 * addresses (urlverdict: "level" above 0 and why, for addresses its list holds) and APK files
 * (apkcheck, by the file's MD5 or package name: 401 dangerous, 301 safe with a newer version, 201
 * known good, 101 safe, each with "des"). The lists are this stand-in's; tests may extend them.
 */
package com.belvatro.stub.server;

import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public final class HealthEndpoints {

    /** address prefix -> why it is dangerous */
    public static final Map<String, String> dangerousUrls = Collections.synchronizedMap(new LinkedHashMap<>());
    /** MD5 or package of an APK -> the virus it carries */
    public static final Map<String, String> dangerousApks = Collections.synchronizedMap(new LinkedHashMap<>());
    /** MD5s or packages of APKs with a newer version */
    public static final Set<String> outdatedApks = Collections.synchronizedSet(new HashSet<>());
    /** MD5s or packages of APKs known to be good */
    public static final Set<String> knownGoodApks = Collections.synchronizedSet(new HashSet<>());

    static {
        dangerousUrls.put("http://phishing.example/", "仿冒银行网站，可能骗取账号密码");
        knownGoodApks.add("com.belvatro.safe");
    }

    private HealthEndpoints() {
    }

    private static String json(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    private static boolean listed(Set<String> set, String md5, String pname) {
        return set.contains(md5) || (pname != null && !pname.isEmpty() && set.contains(pname));
    }

    public static void register(StubServer s) {
        s.onAction("urlverdict", r -> {
            String url = r.param("url");
            String why = null;
            synchronized (dangerousUrls) {
                for (Map.Entry<String, String> e : dangerousUrls.entrySet()) {
                    if (url != null && url.startsWith(e.getKey())) {
                        why = e.getValue();
                    }
                }
            }
            return StubServer.Reply.json("{\"code\":101,\"level\":" + (why == null ? 0 : 2) + ",\"desc\":"
                    + json(why == null ? "未发现风险" : why) + "}");
        });
        s.onAction("apkcheck", r -> {
            String md5 = r.param("md5");
            String pname = r.param("pname");
            String virus = dangerousApks.get(md5);
            if (virus == null && pname != null && !pname.isEmpty()) {
                virus = dangerousApks.get(pname);
            }
            int code;
            String des;
            if (virus != null) {
                code = 401;
                des = "发现病毒" + virus;
            } else if (listed(outdatedApks, md5, pname)) {
                code = 301;
                des = "安全，该软件有更新的版本";
            } else if (listed(knownGoodApks, md5, pname)) {
                code = 201;
                des = "官方正版软件，可放心安装";
            } else {
                code = 101;
                des = "云查杀未发现风险，可放心安装";
            }
            return StubServer.Reply.json("{\"code\":" + code + ",\"des\":" + json(des) + "}");
        });
    }
}

/*
 * Stand-in for the vendor's software server: the update list of installed apps (a=softupdate),
 * the files it offers (/files/<name>), comments and scores of apps (a=score, a=postComment,
 * a=getComment; a score's reply carries the package's cloud verdict from TrojanEndpoints.VERDICTS),
 * user reports (a=feedback; an app reported with its reasons and comment, a=malwarereport, and its package,
 * a=uploadapk) and the app's own new version (a=upgrade, the XML that
 * update/UpdateAppsInfo reads, with the main page's config from StartEndpoints). It keeps what it is given in memory: a test publishes apps and
 * files, and the app's posts become the comments (with the poster's device id and day), scores and reports
 * later requests see.
 */
package com.belvatro.stub.server;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class SoftwareEndpoints {

    /** An app version the server offers. */
    public static final class Release {
        public final String pkg;
        public final int versionCode;
        public final String versionName;
        public final String title;
        public final String description;
        public final byte[] apk;

        Release(String pkg, int versionCode, String versionName, String title, String description, byte[] apk) {
            this.pkg = pkg;
            this.versionCode = versionCode;
            this.versionName = versionName;
            this.title = title;
            this.description = description;
            this.apk = apk;
        }
    }

    /** A posted comment: level 2 good, 1 ordinary, 0 bad. */
    public static final class Comment {
        public final String content;
        public final int level;
        public final String version;
        public final String device;
        public final String user;
        public final String date;

        Comment(String content, int level, String version, String device, String user, String date) {
            this.content = content;
            this.level = level;
            this.version = version;
            this.device = device;
            this.user = user;
            this.date = date;
        }
    }

    private static final Map<String, Release> catalog = new LinkedHashMap<>();
    private static final Map<String, byte[]> files = new LinkedHashMap<>();
    private static final Map<String, List<Comment>> comments = new LinkedHashMap<>();
    private static final Map<String, List<Float>> scores = new LinkedHashMap<>();
    public static final List<String> reports = new ArrayList<>();
    private static Release selfRelease;

    private SoftwareEndpoints() {
    }

    public static void register(StubServer s) {
        s.onAction("softupdate", SoftwareEndpoints::updateList);
        s.onAction("score", r -> score(r, false));
        s.onAction("postComment", r -> score(r, true));
        s.onAction("getComment", SoftwareEndpoints::commentPage);
        s.onAction("feedback", SoftwareEndpoints::feedback);
        s.onAction("malwarereport", SoftwareEndpoints::malwareReport);
        s.onAction("uploadapk", SoftwareEndpoints::uploadApk);
        s.onAction("upgrade", r -> upgrade());
        for (Map.Entry<String, byte[]> f : files.entrySet()) {
            serve(s, f.getKey());
        }
    }

    /** Offers a newer version of pkg in the update list; its APK is served at /files/pkg.apk. */
    public static synchronized String publishApp(String pkg, int versionCode, String versionName, String title,
            byte[] apk) {
        catalog.put(pkg, new Release(pkg, versionCode, versionName, title, null, apk));
        return publishFile(pkg + ".apk", apk);
    }

    /** Serves bytes at /files/name and returns the URL. */
    public static synchronized String publishFile(String name, byte[] bytes) {
        files.put(name, bytes);
        StubServer s = StubServer.start();
        serve(s, name);
        return s.url() + "/files/" + name;
    }

    /** Offers a new version of the app itself through a=upgrade. */
    public static synchronized String publishSelfUpdate(String pkg, int versionCode, String versionName,
            String description, byte[] apk) {
        selfRelease = new Release(pkg, versionCode, versionName, null, description, apk);
        return publishFile("self-" + versionCode + ".apk", apk);
    }

    /** The app's own new version is no longer offered. */
    public static synchronized void withdrawSelfUpdate() {
        selfRelease = null;
    }

    public static synchronized List<Comment> comments(String pkg) {
        return new ArrayList<>(comments.getOrDefault(pkg, new ArrayList<>()));
    }

    private static void serve(StubServer s, String name) {
        s.onPath("/files/" + name, r -> {
            byte[] b;
            synchronized (SoftwareEndpoints.class) {
                b = files.get(name);
            }
            return new StubServer.Reply(200, "application/vnd.android.package-archive", b);
        });
    }

    /** The posted packages (p) with their version codes (vc) against the catalog. */
    private static synchronized StubServer.Reply updateList(StubServer.Request r) {
        StringBuilder xml = new StringBuilder("<r>");
        String pkg = null;
        for (String pair : r.bodyText().split("&")) {
            int eq = pair.indexOf('=');
            if (eq < 0) {
                continue;
            }
            String k = pair.substring(0, eq);
            String v = URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            if (k.equals("p")) {
                pkg = v;
                offer(xml, pkg, -1);
            } else if (k.equals("vc") && pkg != null) {
                // with version codes, only what is newer than the installed one
                int at = xml.lastIndexOf("<app><p>" + pkg + "</p>");
                if (at >= 0 && catalog.get(pkg).versionCode <= Integer.parseInt(v)) {
                    xml.setLength(at);
                }
            }
        }
        return StubServer.Reply.text(xml.append("</r>").toString());
    }

    private static void offer(StringBuilder xml, String pkg, int installed) {
        Release rel = catalog.get(pkg);
        if (rel == null) {
            return;
        }
        xml.append("<app><p>").append(pkg).append("</p><t>").append(esc(rel.title)).append("</t><v>")
                .append(esc(rel.versionName)).append("</v><vc>").append(rel.versionCode).append("</vc><s>")
                .append(rel.apk.length / 1024).append("KB</s><x>").append(StubServer.start().url())
                .append("/files/").append(pkg).append(".apk</x></app>");
    }

    /** A score, or a comment with its level; replies with the package's totals. */
    private static synchronized StubServer.Reply score(StubServer.Request r, boolean comment) {
        String pkg = r.param("pname");
        if (pkg == null) {
            return new StubServer.Reply(400, "text/plain", "no pname".getBytes(StandardCharsets.UTF_8));
        }
        List<Comment> list = comments.computeIfAbsent(pkg, k -> new ArrayList<>());
        List<Float> given = scores.computeIfAbsent(pkg, k -> new ArrayList<>());
        if (comment) {
            String content = r.param("content");
            if (content == null || content.trim().isEmpty()) {
                return new StubServer.Reply(400, "text/plain", "empty comment".getBytes(StandardCharsets.UTF_8));
            }
            int level = parse(r.param("level"), -1);
            list.add(0, new Comment(content, level, r.param("vname"), r.param("model"), r.param("imei"),
                    new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
            if (level >= 0) {
                given.add(level / 2f);
            }
        } else if (r.param("score") != null) {
            given.add(Float.parseFloat(r.param("score")));
        }
        float sum = 0;
        for (float f : given) {
            sum += f;
        }
        float hot = given.isEmpty() ? 0 : sum / given.size() * 5;
        String[] v = {pkg, "0", "", ""};
        for (String[] each : TrojanEndpoints.VERDICTS) {
            v = each[0].equals(pkg) ? each : v;
        }
        String xml = "<r><a><b>" + esc(pkg) + "</b><d>" + esc(v[3]) + "</d><e>" + hot + "</e><f>" + given.size()
                + "</f><r1>" + list.size() + "</r1><g>" + v[1] + "</g><h>" + esc(v[2])
                + "</h><s1>0</s1><pl>0</pl></a></r>";
        return StubServer.Reply.text(xml);
    }

    /** One page of a package's comments of one type (4 all, 2 good, 1 ordinary, 0 bad). */
    private static synchronized StubServer.Reply commentPage(StubServer.Request r) {
        String pkg = r.param("pname");
        int type = parse(r.param("type"), 4);
        int page = Math.max(1, parse(r.param("page"), 1));
        int size = Math.max(1, parse(r.param("pagesize"), 10));
        List<Comment> matching = new ArrayList<>();
        for (Comment c : comments.getOrDefault(pkg, new ArrayList<>())) {
            if (type == 4 || c.level == type) {
                matching.add(c);
            }
        }
        StringBuilder xml = new StringBuilder("<r>");
        for (int i = (page - 1) * size; i < Math.min(matching.size(), page * size); i++) {
            Comment c = matching.get(i);
            xml.append("<h1><i1>").append(esc(c.content)).append("</i1><j1>").append(c.level).append("</j1><k1>")
                    .append("用户").append(esc(c.user)).append("</k1><l1>").append(c.date).append("</l1><pd1>")
                    .append(esc(c.device))
                    .append("</pd1><ver1>").append(esc(c.version)).append("</ver1></h1>");
        }
        int pages = (matching.size() + size - 1) / size;
        xml.append("<m1>").append(matching.size()).append("</m1><n1>").append(pages).append("</n1></r>");
        return StubServer.Reply.text(xml.toString());
    }

    private static synchronized StubServer.Reply feedback(StubServer.Request r) {
        String content = r.param("content");
        if (content == null || content.isEmpty()) {
            return new StubServer.Reply(400, "text/plain", "empty report".getBytes(StandardCharsets.UTF_8));
        }
        reports.add(content);
        return StubServer.Reply.text("<r><code>0</code></r>");
    }

    /** A reported app: kept as "pname mrs" (mrs: the 1-based reasons, 0 for none). */
    private static synchronized StubServer.Reply malwareReport(StubServer.Request r) {
        String pname = r.param("pname");
        if (pname == null || pname.isEmpty()) {
            return new StubServer.Reply(400, "text/plain", "no app".getBytes(StandardCharsets.UTF_8));
        }
        String desc = r.param("desc");
        reports.add(pname + " " + r.param("mrs") + (desc == null || desc.isEmpty() ? "" : " " + desc));
        return StubServer.Reply.text("<r><code>0</code></r>");
    }

    /** A reported app's package: kept as "pname apk size". */
    private static synchronized StubServer.Reply uploadApk(StubServer.Request r) {
        reports.add(r.param("pname") + " apk " + r.body.length);
        return StubServer.Reply.text("<r><code>0</code></r>");
    }

    /** The app's newer version as &lt;f1&gt;, or an empty reply when none is published. */
    private static synchronized StubServer.Reply upgrade() throws Exception {
        if (selfRelease == null) {
            return StubServer.Reply.text("<r>" + StartEndpoints.pageConfig() + "</r>");
        }
        String md5 = hex(MessageDigest.getInstance("MD5").digest(selfRelease.apk));
        String xml = "<r><f1><x>" + StubServer.start().url() + "/files/self-" + selfRelease.versionCode + ".apk</x><y>"
                + esc(selfRelease.versionName) + "</y><vcode>" + selfRelease.versionCode + "</vcode><o1>"
                + esc(selfRelease.description) + "</o1><em>0</em><m>" + md5 + "</m><s>" + selfRelease.apk.length
                + "</s><pname>" + esc(selfRelease.pkg) + "</pname></f1>" + StartEndpoints.pageConfig() + "</r>";
        return StubServer.Reply.text(xml);
    }

    private static int parse(String s, int fallback) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }

    private static String esc(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}

/*
 * Stand-in for the vendor's background endpoints: the uninstall feedback page
 * (a1.php?a=uninstfback&b=...), whose b is the device data as JSON, XORed with the app's key
 * (from the offset the app gives, 3) and Base64-encoded (unnamed.CipherUtil); the server
 * decodes and keeps each feedback and answers with the feedback page.
 * The cloud config (a1.php?a=request_cloud_config): the request is signed (sign = 16 hex digits
 * of the FNV-1a hash of SIGN_KEY + "a=request_cloud_config&ts=<ts>&ver=1", what the checktrojan
 * stand-in computes) and lists the app's files as "(key,version)|...". The server answers with
 * the files it has newer ("H_data", a zip it serves, and "H_pt", its versions): each newer file
 * as "<name>.sa", the file zipped and XORed with FILE_KEY, and always the clean-rule bundle clf4
 * (lines "[name]" then the file's lines). A bad signature gets code 403, nothing newer 304.
 * The festival egg event: a=festival_egg gives the event's egg picture (code 200 and "img", the
 * address of the picture it serves; 404 while there is no event), a=festival_submit takes a
 * winner's contact for a prize level 1..5 (kept; code 200, or 400 without a contact).
 * Error reports (a=error_report): the error, its details, the device and the native crash logs
 * are kept; "1" answers.
 */
package com.belvatro.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class BackgroundEndpoints {

    static final byte[] KEY = {0x62, 0x65, 0x6c, 0x76, 0x61, 0x74, 0x72, 0x6f};

    /** The device data of each uninstall feedback received, decoded. */
    public static final List<String> UNINSTALL_FEEDBACK = Collections.synchronizedList(new ArrayList<String>());

    static final String SIGN_KEY = "agj-config-sign";
    static final byte[] FILE_KEY = "agj-config-file".getBytes(StandardCharsets.UTF_8);

    /** A config file the server offers: key, file name, version, content. */
    public static final class ConfigFile {
        final String key;
        final String name;
        final int version;
        final byte[] data;

        ConfigFile(String key, String name, int version, byte[] data) {
            this.key = key;
            this.name = name;
            this.version = version;
            this.data = data;
        }
    }

    /** The error reports received: their form fields. */
    public static final List<Map<String, String>> ERROR_REPORTS = Collections.synchronizedList(new ArrayList<Map<String, String>>());

    /** The prize claims received: level and contact. */
    public static final List<String[]> FESTIVAL_CLAIMS = Collections.synchronizedList(new ArrayList<String[]>());
    private static byte[] eggPicture;

    /** The event's egg picture (null: no event). */
    public static synchronized void publishEggPicture(byte[] png) {
        eggPicture = png;
    }

    private static final Map<String, ConfigFile> CONFIG = new LinkedHashMap<>();
    private static String cleanBundle = "";
    private static int zips;

    private BackgroundEndpoints() {
    }

    /** Offers version of a config file (key as the app names it). */
    public static synchronized void publishConfig(String key, String name, int version, byte[] data) {
        CONFIG.put(key, new ConfigFile(key, name, version, data));
    }

    /** The clean-rule bundle (clf4) sent with every config zip. */
    public static synchronized void publishCleanBundle(String text) {
        cleanBundle = text;
    }

    static String sign(String request) {
        long h = 0xcbf29ce484222325L;
        for (byte b : (SIGN_KEY + request).getBytes(StandardCharsets.UTF_8)) {
            h ^= b & 0xff;
            h *= 0x100000001b3L;
        }
        return String.format("%016x", h);
    }

    private static synchronized StubServer.Reply cloudConfig(StubServer s, StubServer.Request r) throws Exception {
        String ts = r.param("ts");
        if (ts == null || !sign("a=request_cloud_config&ts=" + ts + "&ver=1").equals(r.param("sign"))) {
            return StubServer.Reply.json("{\"code\":403}");
        }
        Map<String, Integer> have = new LinkedHashMap<>();
        String p = r.param("p");
        for (String item : p == null ? new String[0] : p.split("\\|")) {
            String[] kv = item.replace("(", "").replace(")", "").split(",");
            if (kv.length == 2) {
                have.put(kv[0].trim(), Integer.parseInt(kv[1].trim()));
            }
        }
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        StringBuilder versions = new StringBuilder();
        int newer = 0;
        try (ZipOutputStream out = new ZipOutputStream(zip)) {
            for (ConfigFile f : CONFIG.values()) {
                if (f.version > have.getOrDefault(f.key, 0)) {
                    newer++;
                    out.putNextEntry(new ZipEntry(f.name + ".sa"));
                    out.write(xor(zipOf(f.name, f.data)));
                    out.closeEntry();
                }
                versions.append(versions.length() > 0 ? "|" : "").append('(').append(f.key).append(',')
                        .append(f.version).append(')');
            }
            out.putNextEntry(new ZipEntry("clf4"));
            out.write(cleanBundle.getBytes(StandardCharsets.UTF_8));
            out.closeEntry();
        }
        if (newer == 0) {
            return StubServer.Reply.json("{\"code\":304}");
        }
        String path = "/config/" + (++zips) + ".zip";
        byte[] bytes = zip.toByteArray();
        s.onPath(path, q -> StubServer.Reply.bytes(bytes));
        return StubServer.Reply.json("{\"code\":200,\"H_data\":\"" + s.url() + path + "\",\"H_pt\":\"" + versions + "\"}");
    }

    private static byte[] zipOf(String name, byte[] data) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ZipOutputStream out = new ZipOutputStream(bytes)) {
            out.putNextEntry(new ZipEntry(name));
            out.write(data);
            out.closeEntry();
        }
        return bytes.toByteArray();
    }

    private static byte[] xor(byte[] data) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ FILE_KEY[i % FILE_KEY.length]);
        }
        return out;
    }

    public static void register(StubServer s) {
        s.onAction("request_cloud_config", r -> cloudConfig(s, r));
        s.onPath("/festival/egg.png", r -> eggPicture == null ? new StubServer.Reply(404, "text/plain", new byte[0])
                : new StubServer.Reply(200, "image/png", eggPicture));
        s.onAction("festival_egg", r -> StubServer.Reply.json(eggPicture == null ? "{\"code\":404}"
                : "{\"code\":200,\"img\":\"" + s.url() + "/festival/egg.png\"}"));
        s.onAction("error_report", r -> {
            ERROR_REPORTS.add(new LinkedHashMap<>(r.form));
            return StubServer.Reply.text("1");
        });
        s.onAction("festival_submit", r -> {
            String contact = r.param("contact");
            int level = r.param("level") == null ? 0 : Integer.parseInt(r.param("level"));
            if (contact == null || contact.trim().isEmpty() || level < 1 || level > 5) {
                return new StubServer.Reply(400, "application/json", "{\"code\":400}".getBytes(StandardCharsets.UTF_8));
            }
            FESTIVAL_CLAIMS.add(new String[] {String.valueOf(level), contact.trim()});
            return StubServer.Reply.json("{\"code\":200}");
        });
        s.onAction("uninstfback", r -> {
            String b = r.param("b");
            if (b == null || b.isEmpty()) {
                return new StubServer.Reply(400, "text/plain", "no data".getBytes(StandardCharsets.UTF_8));
            }
            UNINSTALL_FEEDBACK.add(unmask(Base64.getDecoder().decode(b), 3));
            return new StubServer.Reply(200, "text/html; charset=utf-8",
                    "<html><body>感谢您的反馈</body></html>".getBytes(StandardCharsets.UTF_8));
        });
    }

    /** Reverses the app's XOR with the key, starting at offset. */
    static String unmask(byte[] data, int offset) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[(i + offset) % KEY.length]);
        }
        return new String(out, StandardCharsets.UTF_8);
    }
}

/*
 * Stand-in for the vendor's autostart report endpoint (a1.php?a=programusrecord), which the
 * autostart manager posts the apps a user blocked from starting at boot to. "apks" holds the
 * packages, each followed by ';'; with xzip=1 it is Base64 of the deflated text (what
 * unnamed.PayloadEncryptor writes). The server keeps how many reports blocked each package.
 */
package com.belvatro.stub.server;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.zip.Inflater;

public final class CleanEndpoints {

    /** Package name -> number of reports that blocked it. */
    public static final Map<String, Integer> BLOCKED = new LinkedHashMap<>();

    private CleanEndpoints() {
    }

    public static void register(StubServer s) {
        s.onAction("programusrecord", r -> {
            String apks = r.param("apks");
            if (apks == null) {
                return new StubServer.Reply(400, "text/plain", "no apks".getBytes(StandardCharsets.UTF_8));
            }
            String text = "1".equals(r.param("xzip")) ? inflate(Base64.getMimeDecoder().decode(apks)) : apks;
            synchronized (BLOCKED) {
                for (String pkg : text.split(";")) {
                    if (!pkg.trim().isEmpty()) {
                        BLOCKED.merge(pkg.trim(), 1, Integer::sum);
                    }
                }
            }
            return StubServer.Reply.text("1");
        });
    }

    /** The UTF-8 text of deflated bytes. */
    public static String inflate(byte[] data) throws Exception {
        Inflater inflater = new Inflater();
        inflater.setInput(data);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!inflater.finished()) {
            int n = inflater.inflate(buf);
            if (n == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                break;
            }
            out.write(buf, 0, n);
        }
        inflater.end();
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }
}

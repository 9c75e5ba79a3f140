/*
 * Stand-in for the vendor's background endpoints: the uninstall feedback page
 * (a1.php?a=uninstfback&b=...), whose b is the device data as JSON, XORed with the app's key
 * (from the offset the app gives, 3) and Base64-encoded (unnamed.CipherUtil); the server
 * decodes and keeps each feedback and answers with the feedback page.
 */
package com.belvatro.stub.server;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

public final class BackgroundEndpoints {

    static final byte[] KEY = {0x62, 0x65, 0x6c, 0x76, 0x61, 0x74, 0x72, 0x6f};

    /** The device data of each uninstall feedback received, decoded. */
    public static final List<String> UNINSTALL_FEEDBACK = Collections.synchronizedList(new ArrayList<String>());

    private BackgroundEndpoints() {
    }

    public static void register(StubServer s) {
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

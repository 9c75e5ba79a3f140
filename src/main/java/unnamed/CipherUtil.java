package unnamed;

import android.util.Base64;

/**
 * The light cipher of the device data the app puts into a feedback URL (a=uninstfback&b=...):
 * each byte is XORed with the key, the key starting at the given offset, and the result is sent
 * as Base64. The server reverses it with the same key and offset.
 */
public class CipherUtil {
    static final byte[] KEY = {0x62, 0x65, 0x6c, 0x76, 0x61, 0x74, 0x72, 0x6f};

    public static String encrypt(byte[] data, int offset) {
        byte[] out = new byte[data.length];
        for (int i = 0; i < data.length; i++) {
            out[i] = (byte) (data[i] ^ KEY[(i + offset) % KEY.length]);
        }
        return Base64.encodeToString(out, Base64.NO_WRAP);
    }
}

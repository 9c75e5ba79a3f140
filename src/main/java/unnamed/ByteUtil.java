package unnamed;

import java.io.UnsupportedEncodingException;

/** Text to the bytes that are sent (UTF-8). */
public class ByteUtil {
    public static byte[] toBytes(String text) throws UnsupportedEncodingException {
        return text.getBytes("UTF-8");
    }
}

package unnamed;

import java.nio.charset.StandardCharsets;

/** Text to the bytes the reports carry (UTF-8). */
public class ByteConverter {
    public static byte[] toBytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }
}

package unnamed;

import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.util.zip.Deflater;

/** The packed form of a report field (xzip=1): the bytes deflated at the given level, in Base64. */
public class PayloadEncryptor {
    public static String encode(byte[] data, int level) {
        Deflater deflater = new Deflater(level);
        deflater.setInput(data);
        deflater.finish();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[1024];
        while (!deflater.finished()) {
            out.write(buf, 0, deflater.deflate(buf));
        }
        deflater.end();
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }
}

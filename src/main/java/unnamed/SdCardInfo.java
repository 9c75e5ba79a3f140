package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

/**
 * The storage card's register values as the kernel lists them (name, oemid, serial, scr, csd,
 * cid under /sys/class/mmc_host/mmc1/mmc1:*); null where there is no such value.
 */
public class SdCardInfo {
    public static String get(String field) {
        File host = new File("/sys/class/mmc_host/mmc1");
        File[] cards = host.listFiles();
        for (int i = 0; cards != null && i < cards.length; i++) {
            if (cards[i].getName().startsWith("mmc1:")) {
                File f = new File(cards[i], field);
                try {
                    BufferedReader reader = new BufferedReader(new FileReader(f));
                    try {
                        String line = reader.readLine();
                        return line != null ? line.trim() : null;
                    } finally {
                        reader.close();
                    }
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return null;
    }
}

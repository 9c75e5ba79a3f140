package unnamed;

import android.icu.text.Transliterator;

/** Latin spelling (pinyin) of a name, for sorting and searching Chinese app names. */
public final class PinyinUtils {
    private static Transliterator toLatin;

    private PinyinUtils() {
    }

    /** "微信" gives "weixin"; Latin letters stay as they are, in lower case. */
    public static synchronized String toPinyin(String text) {
        if (text == null) {
            return "";
        }
        try {
            if (toLatin == null) {
                toLatin = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
            }
            return toLatin.transliterate(text).replace(" ", "");
        } catch (RuntimeException e) {
            return text.toLowerCase();
        }
    }
}

package unnamed;

import android.icu.text.Transliterator;

/**
 * Chinese names to pinyin, one syllable per character, through the platform's Han-Latin
 * transliteration.
 */
public class PinyinUtil {
    private static Transliterator transliterator;

    private static synchronized String syllable(char c) {
        if (transliterator == null) {
            transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII; Lower");
        }
        return transliterator.transliterate(String.valueOf(c)).trim();
    }

    private static boolean isHan(char c) {
        return Character.UnicodeScript.of(c) == Character.UnicodeScript.HAN;
    }

    /**
     * One keyword per character of the name, joined by "#": a Chinese character gives its
     * syllable, any other character itself (lower case) marked with "@". "张三" gives "zhang#san",
     * "张A" gives "zhang#@a". Empty for a null or empty name.
     */
    public static String getKeywords(String name) {
        if (name == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < name.length(); i++) {
            char c = name.charAt(i);
            if (i > 0) {
                sb.append('#');
            }
            if (isHan(c)) {
                sb.append(syllable(c));
            } else {
                sb.append('@').append(Character.toLowerCase(c));
            }
        }
        return sb.toString();
    }

    /** "张三" gives "zhangsan"; other characters are kept as they are. */
    public static String toFullPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            sb.append(isHan(c) ? syllable(c) : String.valueOf(c));
        }
        return sb.toString();
    }

    public static String toPinyin(String text) {
        return toFullPinyin(text);
    }

    /** The first letter of each syllable: "张三" gives "zs". */
    public static String toShortPinyin(String text) {
        if (text == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String s = isHan(c) ? syllable(c) : String.valueOf(c);
            if (s.length() > 0) {
                sb.append(s.charAt(0));
            }
        }
        return sb.toString();
    }
}

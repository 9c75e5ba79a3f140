package unnamed;

/** The index letter a contact list groups a sort key under: A to Z, or "#" for anything else. */
public class PinyinHelper {
    public static String getSection(String sortKey) {
        if (sortKey == null || sortKey.length() == 0) {
            return "#";
        }
        char c = Character.toUpperCase(sortKey.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }
}

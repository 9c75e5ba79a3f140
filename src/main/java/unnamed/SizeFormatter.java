package unnamed;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Byte counts as text ("12.5MB"), split into number and unit, and the clean lists sorted by size
 * (largest first; items with a getSize() or mSize).
 */
public class SizeFormatter {
    public static String formatSize(double bytes) { return ToastUtil.formatSize(bytes, 2); }
    public static String formatSize(long bytes) { return ToastUtil.formatSize((double) bytes, 2); }
    public static String format(long bytes) { return formatSize(bytes); }

    /** {"12.50", "MB"} */
    public static String[] splitSize(long bytes) {
        String s = formatSize(bytes);
        int i = 0;
        while (i < s.length() && (Character.isDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '-')) i++;
        return new String[]{s.substring(0, i), s.substring(i)};
    }
    public static String[] formatParts(long bytes) { return splitSize(bytes); }

    public static void sort(List list) {
        Collections.sort(list, new Comparator<Object>() {
            public int compare(Object a, Object b) {
                long x = size(a), y = size(b);
                return x < y ? 1 : x > y ? -1 : 0;
            }
        });
    }

    private static long size(Object o) {
        try {
            return ((Number) o.getClass().getMethod("getSize").invoke(o)).longValue();
        } catch (ReflectiveOperationException e) {
            try {
                return ((Number) o.getClass().getField("mSize").get(o)).longValue();
            } catch (ReflectiveOperationException e2) {
                return 0;
            }
        }
    }
}

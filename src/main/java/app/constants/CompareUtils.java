package app.constants;

/** Null-safe equality (absent from the SDK pieces; ItemList compares keys with it). */
public class CompareUtils {
    public static boolean isEqual(Object a, Object b) {
        return a == null ? b == null : a.equals(b);
    }
}

package unnamed;

/** The icon cache key of a row: the list screen, the kind of the value (1 package), the value. */
public class ImageKeyBuilder {
    public static String build(String owner, int type, String value) {
        return IconCacheKeyBuilder.build(owner, type, value);
    }
}

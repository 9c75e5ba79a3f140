/*
 * Int flag constants, plus nested scan modes built on a 0x010000 base.
 */
package app.constants;

public class ScanFlags {
    public final static int NONE = 0;
    public final static int FLAG_2 = 2;
    public final static int FLAG_8 = 8;
    public final static int FLAG_9 = 9;

    public static class ScanModes {
        /**
         * Each mode is 0x010000 plus an index from 0 to 3, so mode & 0xFFFF recovers the index.
         */
        public static final int MODE_65536 = 0x010000; // 2^16
        public static final int MODE_65537 = 0x010001;
        public static final int MODE_65538 = 0x010002;
        public static final int MODE_65539 = 0x010003;
    }
}

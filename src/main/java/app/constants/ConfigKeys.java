/*
 * Groups configuration constants into nested interfaces: six-character string keys, numeric ids,
 * status codes 0 through 10 and two version codes. There is no logic here.
 */
package app.constants;

public class ConfigKeys {
    public interface ConfigNames {
        final static String VERSION = "P8CouA";
        final static String KEY_2 = "F8M4dA";
        final static String KEY_3 = "QL/kBQ";
        final static String KEY_4 = "3UGHmQ";
        final static String KEY_5 = "l0zwFQ";
        final static String KEY_6 = "lzprsQ";
        final static String KEY_7 = "lDXpYQ";

    }

    public interface ConfigIds {
        /**
         * Each id name repeats its own value, so the names carry no meaning beyond the number.
         * ID_16449537 has the same value as VersionCodes.CODE_16449537.
         */
        final static int ID_16449539 = 16449539;
        final static int ID_16449537 = 16449537;
        final static int ID_16449538 = 16449538;

    }

    public interface StatusCodes {
        int CODE_0 = 0;
        int CODE_1 = 1;
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int CODE_7 = 7;
        int CODE_8 = 8;
        int CODE_9 = 9;
        int CODE_10 = 10;
    }

    public interface VersionCodes {
        final static int CODE_16449537 = 16449537;
    }

    public interface VersionCodeExtra {
        /**
         * This value is exactly 5000 above VersionCodes.CODE_16449537.
         */
        final static int CODE_16454537 = 16454537;
    }
}

/*
 * Holds compile-time constants grouped into nested interfaces: preference and intent key strings,
 * integer code sets, and a table of short opaque strings. Fields of the nested interfaces are
 * implicitly public static final, so their values are copied into any class that reads them. A
 * changed value only reaches callers that are recompiled. Several groups reuse the same numbers,
 * so a value alone does not show which group it came from.
 */
package app.constants;

/**
 * Holds only static keys and nested interfaces, so nothing here needs an instance.
 */
public class AppConstants2 {
    public static final String SOFT_GAME_NEW_TIME = "soft_game_new_time";
    public static final String MARKET_PREFERENCE = "market_preference";
    public static final String KEY_UPDATE_APP = "key_update_app";
    public static final String INTENT_COME_FROM = "INTENT_COME_FROM";

    /**
     * ReturnCodes shares values with other groups. CODE_1 equals QuickCodes.CODE_1 (9895937),
     * CODE_2 equals EventCodes.CODE_1 (9895938) and CODE_5 equals EventCodes.CODE_6 (9905937). A
     * switch that mixes these groups cannot use both names of such a pair as case labels.
     */
    public interface ReturnCodes {
        int CODE_1 = 9895937;
        int CODE_2 = 9895938;
        int CODE_3 = 9961471;
        int CODE_4 = 9895945;
        int CODE_5 = 9905937;
        int CODE_6 = 9895953;
        int CODE_7 = 9895954;
        int CODE_8 = 9895952;
    }

    /**
     * EventCodes names do not follow value order: CODE_2 is 9895960 while CODE_4 is 9895940. The
     * values fall in two runs, 9895938 to 9895961 and 9905937 to 9905943, and CODE_8 (9905939)
     * equals RequestCodes.CODE_1.
     */
    public interface EventCodes {
        int CODE_1 = 9895938;
        int CODE_10 = 9905941;
        int CODE_11 = 9895944;
        int CODE_12 = 9895945;
        int CODE_13 = 9895957;
        int CODE_14 = 9895950;
        int CODE_15 = 9895951;
        int CODE_16 = 9895952;
        int CODE_17 = 9895953;
        int CODE_18 = 9895956;
        int CODE_19 = 9895946;
        int CODE_2 = 9895960;
        int CODE_20 = 9905942;
        int CODE_21 = 9895958;
        int CODE_22 = 9895959;
        int CODE_23 = 9905943;
        int CODE_24 = 9895947;
        int CODE_25 = 9895948;
        int CODE_26 = 9895949;
        int CODE_3 = 9895961;
        int CODE_4 = 9895940;
        int CODE_5 = 9895941;
        int CODE_6 = 9905937;
        int CODE_7 = 9905938;
        int CODE_8 = 9905939;
        int CODE_9 = 9905940;
    }

    /**
     * ErrorCodes repeats values inside the group: CODE_12 and CODE_72 are both 1000, CODE_26 and
     * CODE_73 both 2000, CODE_27 and CODE_74 both 4000, CODE_5 and CODE_69 both 3, and CODE_9 and
     * CODE_71 both 5. One switch can hold only one name per value, and a lookup by value cannot
     * tell the pairs apart.
     */
    public interface ErrorCodes {
        int CODE_1 = 10151051;
        int CODE_10 = 10183000;
        int CODE_11 = 1001;
        int CODE_12 = 1000;
        int CODE_13 = 6;
        int CODE_14 = 7;
        int CODE_15 = 8;
        int CODE_16 = 10183101;
        int CODE_17 = 10151041;
        int CODE_18 = 10151042;
        int CODE_19 = 10285001;
        int CODE_2 = 10151052;
        int CODE_20 = 10285002;
        int CODE_21 = 10161001;
        int CODE_22 = 10155001;
        int CODE_23 = 9;
        int CODE_24 = 10151100;
        int CODE_25 = 10151201;
        int CODE_26 = 2000;
        int CODE_27 = 4000;
        int CODE_28 = 10261000;
        int CODE_29 = 10261001;
        int CODE_3 = 10155011;
        int CODE_30 = 10261002;
        int CODE_31 = 10261003;
        int CODE_32 = 10261004;
        int CODE_33 = 10145000;
        int CODE_34 = 10151000;
        int CODE_35 = 10151001;
        int CODE_36 = 10151002;
        int CODE_37 = 10151003;
        int CODE_38 = 10151004;
        int CODE_39 = 10151005;
        int CODE_4 = 10155012;
        int CODE_40 = 10151006;
        int CODE_41 = 10151007;
        int CODE_42 = 10151008;
        int CODE_43 = 10151010;
        int CODE_44 = 10151011;
        int CODE_45 = 10151012;
        int CODE_46 = 10151013;
        int CODE_47 = 10151014;
        int CODE_48 = 10151015;
        int CODE_49 = 10151016;
        int CODE_5 = 3;
        int CODE_50 = 10151017;
        int CODE_51 = 10151018;
        int CODE_52 = 10151019;
        int CODE_53 = 10151020;
        int CODE_54 = 10151021;
        int CODE_55 = 10151009;
        int CODE_56 = 10151022;
        int CODE_57 = 10151023;
        int CODE_58 = 10151024;
        int CODE_59 = 10151025;
        int CODE_6 = 10251001;
        int CODE_60 = 10151026;
        int CODE_61 = 10151027;
        int CODE_62 = 10151028;
        int CODE_63 = 10151029;
        int CODE_64 = 10151030;
        int CODE_65 = 10157000;
        int CODE_66 = 10157001;
        /**
         * CODE_67 to CODE_71 run from 1 to 5, overlapping CODE_5 (3) and CODE_9 (5) above.
         */
        int CODE_67 = 1;
        int CODE_68 = 2;
        int CODE_69 = 3;
        int CODE_7 = 10251002;
        int CODE_70 = 4;
        int CODE_71 = 5;
        int CODE_72 = 1000;
        int CODE_73 = 2000;
        int CODE_74 = 4000;
        int CODE_75 = 10141000;
        int CODE_76 = 10151053;
        int CODE_8 = 10251003;
        int CODE_9 = 5;
    }

    public interface NumberCodes {
        int CODE_1 = 3009032;
    }

    public interface DefaultCodes {
        int CODE_2 = 2;
        int DEFAULT = 1;
    }

    public interface LevelCodes {
        int CODE_1 = 0;
        int CODE_2 = 1;
        int CODE_3 = 2;
    }

    /**
     * TypeCodes runs UNDEFINED 0, DEFAULT 1, then CODE_2 to CODE_6 as 2 to 6, so each numbered
     * name equals its value.
     */
    public interface TypeCodes {
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_4 = 4;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int DEFAULT = 1;
        int UNDEFINED = 0;
    }

    public interface ModeCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    public interface PairCodes {
        int CODE_1 = 1;
        int CODE_2 = 2;
    }

    public interface QuickCodes {
        int CODE_1 = 9895937;
    }

    /**
     * TimeCodes holds 16, 17 and 18, the same values as BitCodes.CODE_1 to CODE_3.
     */
    public interface TimeCodes {
        int CODE_1 = 16;
        int CODE_2 = 17;
        int CODE_3 = 18;
    }

    public interface RequestCodes {
        int CODE_1 = 9905939;
    }

    public interface ResultCodes {
        int CODE_1 = 0;
        int CODE_2 = 1;
        int CODE_3 = 2;
    }

    public interface CountCodes {
        int CODE_1 = 14;
    }

    /**
     * BitCodes runs from 16 to 22 in steps of one, so CODE_n holds n + 15.
     */
    public interface BitCodes {
        int CODE_1 = 16;
        int CODE_2 = 17;
        int CODE_3 = 18;
        int CODE_4 = 19;
        int CODE_5 = 20;
        int CODE_6 = 21;
        int CODE_7 = 22;
    }

    public interface OptionCodes {
        int CODE_1 = 10;
    }

    public interface SizeCodes {
        /**
         * The lower-numbered name holds the larger value: 257 against 256.
         */
        int CODE_1 = 257;
        int CODE_2 = 256;
    }

    /**
     * Apart from ENTER_SOFTWARE_SEARCH_FROM_ID, these values are short opaque strings. Nothing in
     * this class transforms them, so each must be kept character for character.
     */
    public interface StringKeys {
        String ACTION = "csJyNg";
        String ENTER_SOFTWARE_SEARCH_FROM_ID = "enter_software_search_from_id";
        String PACKAGE_NAME = "G/6TBA";
        String STRING_1 = "zE2tGA";
        String STRING_10 = "FC6AkQ";
        String STRING_11 = "Hz0yEA";
        String STRING_12 = "D1prNw";
        String STRING_13 = "5BsJGA";
        String STRING_14 = "Ct422g";
        String STRING_15 = "QL/kBQ";
        String STRING_16 = "iX5SWg";
        String STRING_17 = "zKK93A";
        String STRING_18 = "8VBSsg";
        String STRING_19 = "mJYfkw";
        String STRING_2 = "hcM1sg";
        String STRING_20 = "EB3ILA";
        String STRING_21 = "fF3BIw";
        String STRING_22 = "VK+MQg";
        String STRING_23 = "l2zeJw";
        String STRING_24 = "fhGfCg";
        String STRING_25 = "mPXUWQ";
        String STRING_26 = "e6FrEA";
        String STRING_27 = "J+Qzrg";
        String STRING_28 = "EIFZeQ";
        String STRING_29 = "PvzFHw";
        String STRING_3 = "hb5pFA";
        String STRING_30 = "SV1Yww";
        String STRING_31 = "4a2QSQ";
        String STRING_32 = "oJvfFA";
        String STRING_33 = "/6nV+g";
        String STRING_34 = "8F6TsQ";
        String STRING_35 = "w7iodg";
        String STRING_36 = "ENQwKg";
        String STRING_37 = "9kwQMA";
        String STRING_38 = "CEiYvg";
        String STRING_39 = "VG4wlw";
        String STRING_4 = "vWeckQ";
        String STRING_40 = "JXME3A";
        String STRING_41 = "pjMX0Q";
        String STRING_42 = "n0tReQ";
        String STRING_43 = "ybsrRw";
        String STRING_44 = "cSQ5UQ";
        String STRING_45 = "NSai5Q";
        String STRING_46 = "kkWldg";
        String STRING_47 = "NmWujQ";
        String STRING_48 = "WmojYA";
        String STRING_49 = "YmCodg";
        String STRING_5 = "qdSV9w";
        String STRING_50 = "xNSE4g";
        String STRING_51 = "iMLRvA";
        String STRING_52 = "eKo3HA";
        String STRING_53 = "rp/IeQ";
        String STRING_54 = "TM5g2A";
        String STRING_55 = "VFR/5w";
        String STRING_56 = "jHceIw";
        String STRING_57 = "IcT6kA";
        String STRING_58 = "kqNMKg";
        String STRING_59 = "3QSW0w";
        String STRING_6 = "q48MOQ";
        String STRING_60 = "OREKmA";
        String STRING_61 = "NJdLQQ";
        String STRING_62 = "VGB+iw";
        String STRING_63 = "dd/+sg";
        String STRING_64 = "vOl3vQ";
        String STRING_65 = "RgSnsw";
        String STRING_66 = "PfIt5g";
        String STRING_67 = "0HMfBA";
        String STRING_68 = "QhHcyg";
        String STRING_7 = "LVPz2w";
        String STRING_8 = "yfXHPg";
        String STRING_9 = "uwuKYQ";
    }

    /**
     * Repeats TypeCodes with the same values but has no CODE_4, so code written against this group
     * has no name for 4.
     */
    public interface TypeCodesLegacy {
        int CODE_2 = 2;
        int CODE_3 = 3;
        int CODE_5 = 5;
        int CODE_6 = 6;
        int DEFAULT = 1;
        int UNDEFINED = 0;
    }

    /**
     * StateCodes runs from 0 to 3, sharing 0 to 2 with LevelCodes and ResultCodes.
     */
    public interface StateCodes {
        int CODE_1 = 0;
        int CODE_2 = 1;
        int CODE_3 = 2;
        int CODE_4 = 3;
    }
}

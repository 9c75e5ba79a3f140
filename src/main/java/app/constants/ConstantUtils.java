/*
 * Holds shared string and int constants plus two reflection helpers that turn the OperationCodes
 * and ResultValues tables into value-to-name maps. Each helper walks the public fields of its
 * nested class and keeps the public final ones. It reads each static value and stores the field
 * name under that value in a new HashMap. Apart from the mutable FLAG, no state lasts between
 * calls. Each call rebuilds its map and pays the full reflection cost again.
 */
package app.constants;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

public final class ConstantUtils {
    /**
     * TRUE_STRING and FALSE_STRING match the lowercase text that Boolean.toString produces.
     */
    public static final String FALSE_STRING = "false";
    public static final int LIMIT_1000 = 1000;
    public static final String SEPARATOR = "||";
    /**
     * The bars are escaped because an unescaped | is regex alternation, which matches the empty
     * string. For example, "a||b".split(SEPARATOR_REGEX) gives ["a", "b"], while splitting on the
     * raw "||" would split between every character.
     */
    public static final String SEPARATOR_REGEX = "\\|\\|";
    public static final String TRUE_STRING = "true";

    public static final int BASE_10000 = 10000;
    public static final int BASE_20000 = 20000;
    public static final int BASE_30000 = 30000;

    /**
     * FLAG is the only non-final field here. Any class can change it, and every reader shares the
     * one static value, which starts as false.
     */
    public static boolean FLAG = false;

    public static final String DUAL_SIM_CLOUD_STRING_NULL = "dual_sim_cloud_string_null";

    // Maps each public final constant value of ResultValues to its field name
    public static Map<Integer, String> constantNamesOfResultValues() {
        // A new map is built on each call and belongs to the caller, since nothing is cached.
        Map<Integer, String> names = new HashMap<Integer, String>();
        // getFields returns only the public fields of ResultValues itself. The constants of the
        // nested interfaces EmptySubCodes, MoreSubCodes and SubCodes belong to those types and are
        // not fields of ResultValues, so they never reach the map.
        Field[] fields = ResultValues.class.getFields();
        int len = fields.length;
        for (int i = 0; i < len; ++i) {
            Field opCode = fields[i];
            // Only public final fields pass this test. Every such field in ResultValues is a
            // static int, which lets get(null) read it without an instance and lets the Integer
            // cast succeed.
            if (Modifier.isFinal(opCode.getModifiers()) && Modifier.isPublic(opCode.getModifiers()) && opCode != null) {
                opCode.setAccessible(true);
                try {
                    Integer.valueOf(1000);
                    // Reading a static int through Field.get yields a boxed Integer. For example,
                    // CODE_1 gives 1001 and NULL gives 1000, so the map gains 1001 mapped to
                    // CODE_1 and 1000 mapped to NULL.
                    Integer value = (Integer) opCode.get(null);
                    if (value != null) {
                        // Values are the keys, so if two fields shared a value the one visited
                        // later would replace the earlier name, and getFields promises no order.
                        // Fields marked @Deprecated, such as CODE_119 (1098), are included like
                        // any other.
                        names.put(value, opCode.getName());
                    }
                } catch (IllegalArgumentException e) {
                    // A failed read is only printed; that field is left out and the loop continues
                    // with the rest.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }

    // Maps each public final constant value of OperationCodes to its field name
    public static Map<Integer, String> constantNamesOfOperationCodes() {
        // Runs the same walk as constantNamesOfResultValues, applied to OperationCodes, and builds
        // a new map on each call.
        Map<Integer, String> names = new HashMap<Integer, String>();
        Field[] fields = OperationCodes.class.getFields();
        int len = fields.length;
        for (int i = 0; i < len; ++i) {
            Field opCode = fields[i];
            if (Modifier.isFinal(opCode.getModifiers()) && Modifier.isPublic(opCode.getModifiers()) && opCode != null) {
                opCode.setAccessible(true);
                try {
                    Integer.valueOf(1000);
                    // For example, CODE_1 reads as 3021 and CODE_8 as 1000, giving the entries
                    // 3021 mapped to CODE_1 and 1000 mapped to CODE_8.
                    Integer value = (Integer) opCode.get(null);
                    if (value != null) {
                        // If a value appeared twice, only the name visited last would remain.
                        names.put(value, opCode.getName());
                    }
                } catch (IllegalArgumentException e) {
                    // These two exceptions are printed and swallowed, so the returned map may lack
                    // a field but the call does not throw for them.
                    e.printStackTrace();
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        return names;
    }

    /**
     * SUCCESS is 0, and every other value in this class is negative, from ERROR (-1) down to -6.
     * Within this class, a value below zero therefore separates the other codes from SUCCESS.
     */
    public static final class ErrorCodeValues {
        public static final int CODE_1 = -2;
        public static final int CODE_2 = -3;
        public static final int CODE_3 = -4;
        public static final int CODE_4 = -5;
        public static final int CODE_5 = -6;
        public static final int ERROR = -1;
        public static final int SUCCESS = 0;
    }

    /**
     * The values lie between 2102273 and 2102290 but are not contiguous and not in name order.
     * BOOLEAN, FLOAT and DOUBLE sit among the numbered codes.
     */
    public static final class FieldTypeCodes {
        public static final int BOOLEAN = 2102275;
        public static final int CODE_1 = 2102280;
        public static final int CODE_2 = 2102288;
        public static final int CODE_3 = 2102289;
        public static final int CODE_4 = 2102290;
        public static final int CODE_5 = 2102273;
        public static final int CODE_6 = 2102274;
        public static final int CODE_7 = 2102276;
        public static final int CODE_8 = 2102277;
        public static final int CODE_9 = 2102278;
        public static final int DOUBLE = 2102281;
        public static final int FLOAT = 2102279;
    }

    public static final class KeyNames {
        public static final String ADAPTER_ID = "adapter_id";
        public static final String MODEL_CASE_ID = "model_case_id";
        public static final String RULE_ID = "rule_id";
        public static final String SOLUTION_ID = "solution_id";
    }

    /**
     * All three names hold 13289, so a comparison by value cannot tell them apart and a switch can
     * use only one of them as a case label.
     */
    public static final class SolutionCodes {
        public static final int CODE_1 = 13289;
        public static final int CODE_2 = 13289;
        public static final int CODE_3 = 13289;
    }

    /**
     * Names do not follow value order: CODE_1 is 3021 and CODE_8 is 1000.
     * constantNamesOfOperationCodes reads this class by reflection, so renaming a field changes
     * the name it reports for that value.
     */
    public static final class OperationCodes {
        public static final int CODE_1 = 3021;
        public static final int CODE_10 = 1102;
        public static final int CODE_100 = 3025;
        public static final int CODE_101 = 1706;
        public static final int CODE_102 = 1707;
        public static final int CODE_103 = 3024;
        public static final int CODE_104 = 3901;
        public static final int CODE_105 = 4001;
        public static final int CODE_106 = 4002;
        public static final int CODE_107 = 1107;
        public static final int CODE_108 = 2903;
        public static final int CODE_11 = 1103;
        public static final int CODE_12 = 1104;
        public static final int CODE_13 = 1105;
        public static final int CODE_14 = 1106;
        public static final int CODE_15 = 1201;
        public static final int CODE_16 = 1301;
        public static final int CODE_17 = 1401;
        public static final int CODE_18 = 1402;
        public static final int CODE_19 = 1501;
        public static final int CODE_2 = 3604;
        public static final int CODE_20 = 1601;
        public static final int CODE_21 = 1602;
        public static final int CODE_22 = 1603;
        public static final int CODE_23 = 1604;
        public static final int CODE_24 = 1605;
        public static final int CODE_25 = 1606;
        public static final int CODE_26 = 1607;
        public static final int CODE_27 = 1608;
        public static final int CODE_28 = 1609;
        public static final int CODE_29 = 1610;
        public static final int CODE_3 = 3701;
        public static final int CODE_30 = 1701;
        public static final int CODE_31 = 1702;
        public static final int CODE_32 = 1703;
        public static final int CODE_33 = 1704;
        public static final int CODE_34 = 1705;
        public static final int CODE_35 = 1801;
        public static final int CODE_36 = 1802;
        public static final int CODE_37 = 1803;
        public static final int CODE_38 = 1804;
        public static final int CODE_39 = 1901;
        public static final int CODE_4 = 3703;
        public static final int CODE_40 = 1902;
        public static final int CODE_41 = 1903;
        public static final int CODE_42 = 1904;
        public static final int CODE_43 = 1905;
        public static final int CODE_44 = 2001;
        public static final int CODE_45 = 2002;
        public static final int CODE_46 = 2101;
        public static final int CODE_47 = 2102;
        public static final int CODE_48 = 2103;
        public static final int CODE_49 = 2104;
        public static final int CODE_5 = 3704;
        public static final int CODE_50 = 2105;
        public static final int CODE_51 = 2201;
        public static final int CODE_52 = 2202;
        public static final int CODE_53 = 2203;
        public static final int CODE_54 = 2204;
        public static final int CODE_55 = 2301;
        public static final int CODE_56 = 2401;
        public static final int CODE_57 = 2402;
        public static final int CODE_58 = 2501;
        public static final int CODE_59 = 2601;
        public static final int CODE_6 = 3705;
        public static final int CODE_60 = 2603;
        public static final int CODE_61 = 2604;
        public static final int CODE_62 = 2605;
        public static final int CODE_63 = 2701;
        public static final int CODE_64 = 2801;
        public static final int CODE_65 = 2901;
        public static final int CODE_66 = 2902;
        public static final int CODE_67 = 3001;
        public static final int CODE_68 = 3002;
        public static final int CODE_69 = 3003;
        public static final int CODE_7 = 3801;
        public static final int CODE_70 = 3004;
        public static final int CODE_71 = 3005;
        public static final int CODE_72 = 3006;
        public static final int CODE_73 = 3009;
        public static final int CODE_74 = 3015;
        public static final int CODE_75 = 3016;
        public static final int CODE_76 = 3017;
        public static final int CODE_77 = 3018;
        public static final int CODE_78 = 3020;
        public static final int CODE_79 = 3101;
        public static final int CODE_8 = 1000;
        public static final int CODE_80 = 3102;
        public static final int CODE_81 = 1907;
        public static final int CODE_82 = 2606;
        public static final int CODE_83 = 3103;
        public static final int CODE_84 = 3104;
        public static final int CODE_85 = 3105;
        public static final int CODE_86 = 3201;
        public static final int CODE_87 = 3301;
        public static final int CODE_88 = 3302;
        public static final int CODE_89 = 3303;
        public static final int CODE_9 = 1101;
        public static final int CODE_90 = 3304;
        public static final int CODE_91 = 3305;
        public static final int CODE_92 = 3401;
        public static final int CODE_93 = 3501;
        public static final int CODE_94 = 3502;
        public static final int CODE_95 = 3601;
        public static final int CODE_96 = 3602;
        public static final int CODE_97 = 3603;
        public static final int CODE_98 = 3022;
        public static final int CODE_99 = 3706;
    }

    /**
     * The values start at NULL (1000) and go upward, with numbered names out of value order.
     * Renaming or removing a field changes what constantNamesOfResultValues reports, because it
     * reads the names by reflection.
     */
    public static final class ResultValues {
        public static final int CODE_1 = 1001;
        public static final int CODE_10 = 1010;
        public static final int CODE_100 = 1101;
        public static final int CODE_101 = 1102;
        public static final int CODE_102 = 1103;
        public static final int CODE_103 = 1104;
        public static final int CODE_104 = 1105;
        public static final int CODE_105 = 1107;
        public static final int CODE_106 = 1108;
        public static final int CODE_107 = 1109;
        public static final int CODE_108 = 1110;
        public static final int CODE_109 = 1111;
        public static final int CODE_11 = 1011;
        public static final int CODE_110 = 1123;
        public static final int CODE_111 = 1112;
        public static final int CODE_112 = 1118;
        public static final int CODE_113 = 1122;
        public static final int CODE_114 = 1124;
        public static final int CODE_115 = 1119;
        public static final int CODE_116 = 1120;
        public static final int CODE_117 = 1121;
        public static final int CODE_118 = 1125;
        /**
         * Deprecated fields are still public final, so they still appear in the reflected name
         * map.
         */
        @Deprecated
        public static final int CODE_119 = 1098;
        public static final int CODE_12 = 1012;
        @Deprecated
        public static final int CODE_120 = 1099;
        @Deprecated
        public static final int CODE_121 = 1100;
        public static final int CODE_13 = 1013;
        public static final int CODE_14 = 1014;
        public static final int CODE_15 = 1015;
        public static final int CODE_16 = 1016;
        public static final int CODE_17 = 1114;
        public static final int CODE_18 = 1115;
        public static final int CODE_19 = 1116;
        public static final int CODE_2 = 1002;
        public static final int CODE_20 = 1117;
        public static final int CODE_21 = 1113;
        public static final int CODE_22 = 1017;
        @Deprecated
        public static final int CODE_23 = 1097;
        public static final int CODE_24 = 1020;
        public static final int CODE_25 = 1021;
        public static final int CODE_26 = 1022;
        public static final int CODE_27 = 1023;
        public static final int CODE_28 = 1024;
        public static final int CODE_29 = 1025;
        public static final int CODE_3 = 1003;
        public static final int CODE_30 = 1026;
        public static final int CODE_31 = 1027;
        public static final int CODE_32 = 1028;
        @Deprecated
        public static final int CODE_33 = 1029;
        public static final int CODE_34 = 1030;
        public static final int CODE_35 = 1031;
        public static final int CODE_36 = 1032;
        public static final int CODE_37 = 1033;
        public static final int CODE_38 = 1034;
        public static final int CODE_39 = 1035;
        public static final int CODE_4 = 1004;
        public static final int CODE_40 = 1036;
        @Deprecated
        public static final int CODE_41 = 1037;
        @Deprecated
        public static final int CODE_42 = 1038;
        public static final int CODE_43 = 1018;
        public static final int CODE_44 = 1019;
        public static final int CODE_45 = 1066;
        public static final int CODE_46 = 1067;
        public static final int CODE_47 = 1068;
        public static final int CODE_48 = 1069;
        public static final int CODE_49 = 1070;
        public static final int CODE_5 = 1005;
        public static final int CODE_50 = 1071;
        public static final int CODE_51 = 1072;
        public static final int CODE_52 = 1073;
        public static final int CODE_53 = 1074;
        public static final int CODE_54 = 1075;
        public static final int CODE_55 = 1076;
        @Deprecated
        public static final int CODE_56 = 1077;
        @Deprecated
        public static final int CODE_57 = 1078;
        public static final int CODE_58 = 1079;
        @Deprecated
        public static final int CODE_59 = 1080;
        public static final int CODE_6 = 1006;
        @Deprecated
        public static final int CODE_60 = 1081;
        public static final int CODE_61 = 1082;
        public static final int CODE_62 = 1083;
        @Deprecated
        public static final int CODE_63 = 1084;
        public static final int CODE_64 = 1085;
        public static final int CODE_65 = 1086;
        public static final int CODE_66 = 1087;
        @Deprecated
        public static final int CODE_67 = 1039;
        public static final int CODE_68 = 1040;
        public static final int CODE_69 = 1041;
        public static final int CODE_7 = 1007;
        public static final int CODE_70 = 1042;
        public static final int CODE_71 = 1043;
        public static final int CODE_72 = 1044;
        public static final int CODE_73 = 1045;
        public static final int CODE_74 = 1046;
        public static final int CODE_75 = 1047;
        public static final int CODE_76 = 1048;
        public static final int CODE_77 = 1049;
        public static final int CODE_78 = 1050;
        public static final int CODE_79 = 1051;
        public static final int CODE_8 = 1008;
        public static final int CODE_80 = 1052;
        public static final int CODE_81 = 1053;
        public static final int CODE_82 = 1054;
        public static final int CODE_83 = 1055;
        public static final int CODE_84 = 1056;
        public static final int CODE_85 = 1057;
        public static final int CODE_86 = 1058;
        public static final int CODE_87 = 1059;
        public static final int CODE_88 = 1062;
        public static final int CODE_89 = 1063;
        public static final int CODE_9 = 1009;
        public static final int CODE_90 = 1064;
        public static final int CODE_91 = 1065;
        public static final int CODE_92 = 1088;
        public static final int CODE_93 = 1089;
        public static final int CODE_94 = 1091;
        public static final int CODE_95 = 1092;
        public static final int CODE_96 = 1093;
        public static final int CODE_97 = 1094;
        public static final int CODE_98 = 1095;
        @Deprecated
        public static final int CODE_99 = 1096;
        public static final int NULL = 1000;

        /**
         * This interface declares nothing. Like its two siblings, it is not seen by the reflection
         * helper, which reads only fields of ResultValues itself.
         */
        public interface EmptySubCodes {
        }

        /**
         * MoreSubCodes holds 10001 to 10003 and SubCodes lies between 30001 and 30109, so neither
         * overlaps the four-digit ResultValues codes.
         */
        public interface MoreSubCodes {
            int CODE_1 = 10002;
            int CODE_2 = 10003;
            int CODE_3 = 10001;
        }

        public interface SubCodes {
            int CODE_1 = 30009;
            int CODE_10 = 30103;
            int CODE_11 = 30104;
            int CODE_12 = 30105;
            int CODE_13 = 30006;
            int CODE_14 = 30007;
            int CODE_15 = 30008;
            int CODE_16 = 30106;
            int CODE_2 = 30109;
            int CODE_3 = 30001;
            int CODE_4 = 30002;
            int CODE_5 = 30003;
            int CODE_6 = 30004;
            int CODE_7 = 30005;
            int CODE_8 = 30101;
            int CODE_9 = 30102;
        }
    }
}

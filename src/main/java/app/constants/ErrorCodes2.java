/*
 * Defines 27 int error codes: NONE is 0, and CODE_1 through CODE_26 are numbered consecutively, so
 * each name's suffix equals its value.
 */
package app.constants;

public class ErrorCodes2 {
    /**
     * Because the values run without gaps from 0 to 26, a code can be range-checked with 0 <= c <=
     * CODE_26 or used directly as an index into a 27-element table.
     */
    final public static int NONE = 0;
    final public static int CODE_1 = 1;
    final public static int CODE_2 = 2;
    final public static int CODE_3 = 3;
    final public static int CODE_4 = 4;
    final public static int CODE_5 = 5;
    final public static int CODE_6 = 6;
    final public static int CODE_7 = 7;
    final public static int CODE_8 = 8;
    final public static int CODE_9 = 9;
    final public static int CODE_10 = 10;
    final public static int CODE_11 = 11;
    final public static int CODE_12 = 12;
    final public static int CODE_13 = 13;
    final public static int CODE_14 = 14;
    final public static int CODE_15 = 15;
    final public static int CODE_16 = 16;
    final public static int CODE_17 = 17;
    final public static int CODE_18 = 18;
    final public static int CODE_19 = 19;
    final public static int CODE_20 = 20;
    final public static int CODE_21 = 21;
    final public static int CODE_22 = 22;
    final public static int CODE_23 = 23;
    final public static int CODE_24 = 24;
    final public static int CODE_25 = 25;
    final public static int CODE_26 = 26;
}

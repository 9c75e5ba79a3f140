/*
 * Groups intent extra keys, their int values and opaque action strings into nested interfaces.
 * Their fields are compile-time constants that are copied into each caller.
 */
package app.constants;

public class IntentExtras {

    /**
     * Values repeat within this group: CODE_1 and CODE_11 are both 0, and CODE_2 and CODE_12 are
     * both 1. Such a pair cannot appear as case labels in one switch.
     */
    public interface GardenCodes {
        String ACTION_SEND_BOOK_SMS = "action_send_book_sms";
        String GARDEN_KEY_FROM_STR = "garden_key_from_str";
        int CODE_1 = 0;
        int CODE_10 = 9;
        int CODE_11 = 0;
        int CODE_12 = 1;
        int CODE_2 = 1;
        int CODE_3 = 2;
        int CODE_4 = 3;
        int CODE_5 = 4;
        int CODE_6 = 5;
        int CODE_7 = 6;
        int CODE_8 = 7;
        int CODE_9 = 8;
    }

    public interface LaunchExtras {
        String EXTRA = "extra";
        String LAUNCH_NETWORK_FROM_HEALTH = "launch_network_from_health";
        String SIM_INDEX = "sim_index";
    }

    /**
     * Pairs the extra key open.from with six values from 0 to 5. The names run out of order, with
     * CODE_1 being 4 and CODE_3 being 0.
     */
    public interface OpenFromCodes {
        int CODE_1 = 4;
        int CODE_2 = 5;
        int CODE_3 = 0;
        int CODE_4 = 1;
        int CODE_5 = 2;
        int CODE_6 = 3;
        String KEY = "open.from";
    }

    /**
     * These strings are opaque and must be kept exactly as written.
     */
    public interface ActionStrings {
        String STRING_1 = "ATyB";
        String STRING_10 = "K+BGDw";
        String STRING_11 = "uEuRtA";
        String STRING_12 = "PLCMYQ";
        String STRING_13 = "UtMDqQ";
        String STRING_14 = "jTQrNQ";
        String STRING_15 = "9BNOlQ";
        String STRING_16 = "HXk9Ow";
        String STRING_17 = "cjDK";
        String STRING_18 = "PRiIow";
        String STRING_19 = "4aYK8A";
        String STRING_2 = "dFihPg";
        String STRING_20 = "YEBk7g";
        String STRING_21 = "lGoRPQ";
        String STRING_22 = "wxxBdg";
        String STRING_23 = "CMNZXw";
        String STRING_24 = "vkWPQw";
        String STRING_25 = "tDdfKA";
        String STRING_3 = "AUgw";
        String STRING_4 = "Blz+kg";
        String STRING_5 = "o4bioA";
        String STRING_6 = "vZvuPA";
        String STRING_7 = "9cYRow";
        String STRING_8 = "WLI2XA";
        String STRING_9 = "AZb8Gw";
    }

    public interface SimIndexCodes {
        int CODE_1 = 9240586;
        int CODE_10 = 9240591;
        int CODE_11 = 9240588;
        int CODE_12 = 9240579;
        int CODE_13 = 9240592;
        int CODE_14 = 9240593;
        int CODE_2 = 9240577;
        int CODE_3 = 9240578;
        int CODE_4 = 9240585;
        int CODE_5 = 9240582;
        int CODE_6 = 9240583;
        int CODE_7 = 9240581;
        int CODE_8 = 9240589;
        int CODE_9 = 9240590;
    }

    /**
     * This group overlaps SimIndexCodes: 9240577, 9240585, 9240586 and 9240588 appear in both
     * under different names.
     */
    public interface SimNetworkCodes {
        int CODE_1 = 9240577;
        int CODE_2 = 9240580;
        int CODE_3 = 9240586;
        int CODE_4 = 9240585;
        int CODE_5 = 9240587;
        int CODE_6 = 9240588;
    }
}

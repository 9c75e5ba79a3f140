/*
 * Int status and event codes for scanning, with describeCode mapping a code to a fixed label
 * string. Several groups reuse the same numbers: the _B and _C constants repeat values from 1 to
 * 9. An int on its own therefore does not show which group it came from, and describeCode labels
 * it by value alone.
 */
package app.constants;

public class ScanStatusCodes implements ScanEventTypes {
    public final static int CODE_1 = 1;
    public final static int CODE_3 = 3;
    public final static int CODE_4 = 4;
    public final static int CODE_5 = 5;
    public final static int CODE_6 = 6;
    public final static int CODE_7 = 7;
    public final static int CODE_8 = 8;
    public final static int CODE_9 = 9;
    /**
     * From here, CODE_1_B to CODE_9_B duplicate values in the first group, which has no constant
     * for 2.
     */
    public final static int CODE_1_B = 1;
    public final static int CODE_2_B = 2;
    public final static int CODE_3_B = 3;
    public final static int CODE_4_B = 4;
    public final static int CODE_5_B = 5;
    public final static int CODE_6_B = 6;
    public final static int CODE_7_B = 7;
    public final static int CODE_8_B = 8;
    public final static int CODE_9_B = 9;
    public final static int CODE_10 = 10;
    public final static int CODE_11 = 11;
    public final static int CODE_12 = 12;
    public final static int CODE_13 = 13;
    public final static int CODE_30 = 30;
    public final static int CODE_31 = 31;
    public final static int CODE_32 = 32;
    public final static int CODE_33 = 33;
    public final static int CODE_34 = 34;
    public final static int CODE_1_C = 1;
    public final static int CODE_4_C = 4;
    public final static int CODE_8_C = 8;
    public final static int CODE_7_C = 7;
    public final static int CODE_3_C = 3;

    /**
     * FLAG_INSTALLED equals CODE_2_B, so describeCode(FLAG_INSTALLED) returns
     * "ECODE_SCANPROGRESS".
     */
    public final static int FLAG_INSTALLED = 2;
    public static final String ACTION_S_EVE = "action_s_eve";
    public static final String ACTION_T_CALLBACK = "action_t_callback";
    /**
     * Switches over the distinct values 1 to 13 and 30 to 34. Case labels must be distinct
     * constants, so each value appears once, under one of the names that hold it.
     */
    public static String describeCode(int code) {
        String label;
        switch (code) {
            case CODE_1: label = "ECODE_SCANSTARTED"; break;
            // The value 2 is matched through CODE_2_B because the first group has no CODE_2.
            case CODE_2_B: label = "ECODE_SCANPROGRESS"; break;
            case CODE_3: label = "ECODE_SCANFINISHED"; break;
            case CODE_4: label = "ECODE_SCANCANCELED"; break;
            case CODE_5: label = "ECODE_SCANCONTINUE"; break;
            case CODE_6: label = "ECODE_SCANPAUSED"; break;
            case CODE_7: label = "ECODE_SCANERROR"; break;
            case CODE_8: label = "ECODE_FOUNDELSEFILE"; break;
            case CODE_9: label = "ECODE_TASK_FINISH"; break;
            case CODE_10: label = "ECODE_CHECK_SEND_RESULT"; break;
            case CODE_11: label = "ECODE_FEATURECHECK_START"; break;
            case CODE_12: label = "ECODE_FEATURECHECK_NATIVERESULT"; break;
            case CODE_13: label = "ECODE_FEATURECHECK_RESULT"; break;
            case CODE_30: label = "CALLBACK_SCAN_INIT"; break;
            case CODE_31: label = "CALLBACK_SCAN_FINISH"; break;
            case CODE_32: label = "CALLBACK_SCAN_SYSTEM_FLAW"; break;
            case CODE_33: label = "CALLBACK_SCAN_INSTALLEDPKGS"; break;
            case CODE_34: label = "CALLBACK_SCAN_UNINSTALLEDAPKS"; break;
            // Any other input, such as 0, 14 to 29, a negative number or anything above 34,
            // returns this default label.
            default: label = "unknow";
        }
        return label;
    }
}

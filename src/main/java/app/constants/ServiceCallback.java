/*
 * Service callback contract: an active switch, an event hook carrying a service id, event type,
 * string and boolean, and a ready notification.
 */
package app.constants;

public interface ServiceCallback {
    void setActive(boolean active);

    void onEvent(int servId, int eventType, String param, boolean val);

    void onServiceReady();

    public class FlagValues {
        /**
         * These values share the high byte 0x02 with CODE_33554432. The first four are 0x2010000
         * plus 0 to 3; the last is 0x2020000.
         */
        public final static int VALUE_33619968 = 0x2010000;
        public final static int VALUE_33619969 = 0x2010001;
        public final static int VALUE_33619970 = 0x2010002;
        public final static int VALUE_33619971 = 0x2010003;
        public final static int VALUE_33685504 = 0x2020000;
    }

    final static int CODE_33554432    = 0x02000000;
}

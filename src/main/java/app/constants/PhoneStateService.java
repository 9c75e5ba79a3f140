/*
 * Phone-state contract that extends BaseService. It offers a readiness check, a lookup from a
 * state name to an int code, and two independent listener kinds: PhoneInfoListener, and the nested
 * StateListener, which receives the broadcast Intent itself.
 */
package app.constants;

import android.content.Intent;

public interface PhoneStateService extends BaseService {
    boolean isStateReady();

    void addListener(com.meri.service.phoneinfo.PhoneInfoListener listener);

    void removeListener(com.meri.service.phoneinfo.PhoneInfoListener listener);

    /**
     * addListener and removeListener are overloaded by listener type, so a null argument needs a
     * cast to choose an overload or the call will not compile.
     */
    void addListener(StateListener listener);

    void removeListener(StateListener listener);

    int getStateByName(String state);
    public static class ResultCodes {
        public static final int CODE_0 = 0;
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
        public static final int CODE_4 = 4;
        public static final int CODE_5 = 5;
    }
    public interface StateListener {
        void onStateChanged(Intent broadcast);
    }

    /**
     * PhoneStates starts at 1, so 0 falls outside it, while ResultCodes does include 0.
     */
    public static class PhoneStates {
        public static final int CODE_1 = 1;
        public static final int CODE_2 = 2;
        public static final int CODE_3 = 3;
    }
}

/*
 * Contract for a location source driven through a listener, with a distance setting and stop.
 * Results arrive as an SOSOMapLBSApiResult plus a boolean flag.
 */
package app.constants;

import com.tencent.map.lbsapi.api.SOSOMapLBSApiResult;

public interface LocationCallback {
    void setListener(LocationListener listener);

    void setDistance(double d);

    void stop();

    public interface LocationListener {
        void onError();

        void onResult(SOSOMapLBSApiResult result, boolean flag);

        void onStart();

        void onStop();
    }
}

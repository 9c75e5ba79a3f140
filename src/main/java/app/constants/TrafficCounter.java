/*
 * Traffic-query contract whose methods all return int. Each query takes a Bundle plus uid and
 * range arguments; the variants add either a boolean refresh flag or an end value.
 */
package app.constants;

import android.os.Bundle;

public interface TrafficCounter {

    /**
     * The abstract modifier is implicit on interface methods, so these declarations behave like
     * any other interface method.
     */
    abstract int getTrafficType(int d1, int d2);

    abstract int queryTraffic(Bundle dumpType, int uid, int d2, int queryType, long startTraffic);

    abstract int queryTrafficFlagged(Bundle dumpType, int uidNum, int d2, int queryType, long startTraffic, boolean needRightRefresh);

    abstract int queryTrafficRange(Bundle dumpType, int uid, int d2, int queryType, long startTraffic, long endTraffic);
}

package unnamed;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

/** Told by the junk monitor of the junk it found in one round. */
public interface GarbageCleanCallback {
    void onCleanResult(GarbageDataResult[] result, long cleanTime);
}

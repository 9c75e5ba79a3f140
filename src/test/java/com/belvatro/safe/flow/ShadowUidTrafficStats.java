package com.belvatro.safe.flow;

import android.net.TrafficStats;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadows.ShadowTrafficStats;

import java.util.HashMap;
import java.util.Map;

/**
 * Robolectric's TrafficStats with per-app counts: Robolectric's own shadow answers UNSUPPORTED
 * for every uid; tests of the per-app statistics set each uid's bytes here (robolectric.properties
 * installs it for all tests).
 */
@Implements(TrafficStats.class)
public class ShadowUidTrafficStats extends ShadowTrafficStats {
	private static final Map<Integer, long[]> UIDS = new HashMap<>();

	public static void setUidBytes(int uid, long rx, long tx) {
		UIDS.put(uid, new long[] { rx, tx });
	}

	@Resetter
	public static void reset() {
		UIDS.clear();
		restoreDefaults();
	}

	@Implementation
	protected static long getUidRxBytes(int uid) {
		long[] b = UIDS.get(uid);
		return b == null ? TrafficStats.UNSUPPORTED : b[0];
	}

	@Implementation
	protected static long getUidTxBytes(int uid) {
		long[] b = UIDS.get(uid);
		return b == null ? TrafficStats.UNSUPPORTED : b[1];
	}
}

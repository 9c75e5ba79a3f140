package unnamed;

import android.content.Context;

import java.util.HashMap;

/** One incoming or outgoing call as the service saw it. */
public class CallRecord {
	public String number;
	/** 0 ringing. */
	public int state;
	public int simId = -1;
	public long time;
	/** 0 incoming, 1 outgoing. */
	public int direction;
	public boolean blocked;
	public boolean privateHandled;
	public boolean inBlacklist;
	public int reason;
	/** Caller area shown for the call (label, count, number, name, channel). */
	public HashMap info;

	public CallRecord(Context context) {
	}

	@Override
	public String toString() {
		return "CallRecord[number=" + number + ", direction=" + direction + ", sim=" + simId + ", time=" + time
				+ ", blocked=" + blocked + ", reason=" + reason + "]";
	}
}

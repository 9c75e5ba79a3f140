package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.SmsMessageBase;
import com.android.internal.telephony.gsm.SmsMessage;

/** SIM slot and PDU helpers for the SMS and push receivers and the traffic screens. */
public class SimHelper {

	private final Context context;

	private SimHelper(Context context) {
		this.context = context;
	}

	/**
	 * The SIM slot an SMS or push arrived on, from whichever extra the platform uses, or -1 when
	 * the intent does not say.
	 */
	public static int getSimId(Context context, Intent intent) {
		if (intent == null) {
			return -1;
		}
		String[] keys = { "simId", "simid", "slot", "slot_id", "phone", "android.telephony.extra.SLOT_INDEX" };
		for (String key : keys) {
			if (intent.hasExtra(key)) {
				return intent.getIntExtra(key, -1);
			}
		}
		if (intent.hasExtra("subscription")) {
			int subId = intent.getIntExtra("subscription", -1);
			try {
				return SubscriptionManager.getSlotIndex(subId);
			} catch (Throwable t) {
				return -1;
			}
		}
		return -1;
	}

	public static SmsMessageBase parsePdu(Object pdu) {
		return SmsMessage.createFromPdu((byte[]) pdu);
	}

	public static SmsMessageBase fromPdu(Object pdu) {
		return parsePdu(pdu);
	}

	/**
	 * Parses the "pdu" entry of the bundle. A bundle without a "sim" slot gets -1 there, which the
	 * receivers read back as the slot.
	 */
	public static SmsMessageBase parsePduBundle(Bundle bundle) {
		byte[] pdu = bundle.getByteArray("pdu");
		if (pdu == null) {
			return null;
		}
		if (!bundle.containsKey("sim")) {
			bundle.putInt("sim", -1);
		}
		return SmsMessage.createFromPdu(pdu);
	}

	public static SmsMessageBase fromBundle(Bundle bundle) {
		return parsePduBundle(bundle);
	}

	public static boolean isDualSimSupported(Context context) {
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			return tm != null && tm.getPhoneCount() > 1;
		} catch (Throwable t) {
			return false;
		}
	}

	public static SimHelper getSimConfig(Context context) {
		return new SimHelper(context);
	}

	/** Slot of the SIM used for mobile data, or -1 when unknown. */
	public int getSimIndex() {
		try {
			int subId = SubscriptionManager.getDefaultDataSubscriptionId();
			return SubscriptionManager.getSlotIndex(subId);
		} catch (Throwable t) {
			return -1;
		}
	}
}

package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * The data used per card and day (day_netdata, date yyyy-MM-dd) and per card and month
 * (month_netdata, month yyyy-MM) in the SecurityGuarderProvider: type 0 is the first card, 100
 * the second, WIFI the Wi-Fi use. The month of a card's plan runs from its billing day; the
 * operator's figure from a query SMS (DataPolicy) replaces the counted use of that month.
 */
public class FlowDataStore {
	public static final int WIFI = 1;
	private static final long MB = 1024L * 1024L;
	private final Context context;

	public FlowDataStore(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public static String dayOf(Date d) {
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
	}

	public static String monthOf(Date d) {
		return new SimpleDateFormat("yyyy-MM", Locale.US).format(d);
	}

	public static String today() {
		return dayOf(new Date());
	}

	/** Adds use to today's row and this month's row of the type. */
	public synchronized void add(int type, long up, long down) {
		if (up == 0 && down == 0) return;
		addTo(DayNetdataUris.CONTENT_URI, "date", today(), type, up, down);
		addTo(MonthNetdataUris.CONTENT_URI, "month", monthOf(new Date()), type, up, down);
	}

	private void addTo(Uri uri, String column, String key, int type, long up, long down) {
		String[] args = { key, String.valueOf(type) };
		Cursor c = context.getContentResolver().query(uri, new String[] { "_id", "updata", "downdata" }, column + "=? AND type=?", args, null);
		try {
			ContentValues v = new ContentValues();
			if (c != null && c.moveToFirst()) {
				v.put("updata", Math.max(0, c.getLong(1) + up));
				v.put("downdata", c.getLong(2) + down);
				context.getContentResolver().update(uri, v, "_id=?", new String[] { c.getString(0) });
			} else {
				v.put(column, key);
				v.put("updata", Math.max(0, up));
				v.put("downdata", down);
				v.put("type", type);
				context.getContentResolver().insert(uri, v);
			}
		} finally {
			if (c != null) c.close();
		}
	}

	/** {up, down} of the type on the day. */
	public long[] getDay(int type, String date) {
		return sum(DayNetdataUris.CONTENT_URI, "date=? AND type=?", new String[] { date, String.valueOf(type) });
	}

	public long[] getToday(int type) {
		return getDay(type, today());
	}

	/** {up, down} of the type from the first day of the card's plan month up to today. */
	public long[] getCycle(int type) {
		return sum(DayNetdataUris.CONTENT_URI, "date>=? AND type=?", new String[] { cycleStart(billingDay(type == 100 ? 100 : 0)), String.valueOf(type) });
	}

	private long[] sum(Uri uri, String where, String[] args) {
		long[] r = new long[2];
		Cursor c = context.getContentResolver().query(uri, new String[] { "updata", "downdata" }, where, args, null);
		while (c != null && c.moveToNext()) {
			r[0] += c.getLong(0);
			r[1] += c.getLong(1);
		}
		if (c != null) c.close();
		return r;
	}

	public int billingDay(int sim) {
		int day = sim == 100 ? AppPrefs.getBillingDaySim2(context) : AppPrefs.getBillingDay(context);
		return day < 1 || day > 31 ? 1 : day;
	}

	/** The card's monthly plan in bytes (0: none set). */
	public long quota(int sim) {
		return (sim == 100 ? AppPrefs.getMonthlyQuotaSim2(context) : AppPrefs.getMonthlyQuota(context)) * MB;
	}

	/** The latest date (yyyy-MM-dd) not after today whose day of month is the billing day (or the month's last day). */
	public static String cycleStart(int billingDay) {
		Calendar cal = Calendar.getInstance();
		int today = cal.get(Calendar.DAY_OF_MONTH);
		cal.set(Calendar.DAY_OF_MONTH, 1);
		if (today < Math.min(billingDay, cal.getActualMaximum(Calendar.DAY_OF_MONTH))) {
			cal.add(Calendar.MONTH, -1);
		}
		cal.set(Calendar.DAY_OF_MONTH, Math.min(billingDay, cal.getActualMaximum(Calendar.DAY_OF_MONTH)));
		return dayOf(cal.getTime());
	}

	/** Month rows of the type, newest first: each {month, up, down}. */
	public ArrayList getMonths(int type) {
		ArrayList list = new ArrayList();
		Cursor c = context.getContentResolver().query(MonthNetdataUris.CONTENT_URI, new String[] { "month", "updata", "downdata" },
				"type=?", new String[] { String.valueOf(type) }, "month DESC");
		while (c != null && c.moveToNext()) {
			list.add(new Object[] { c.getString(0), c.getLong(1), c.getLong(2) });
		}
		if (c != null) c.close();
		return list;
	}

	/** Day rows of the type in the card's plan month, newest first: each {date, up, down}. */
	public ArrayList getCycleDays(int type) {
		ArrayList list = new ArrayList();
		Cursor c = context.getContentResolver().query(DayNetdataUris.CONTENT_URI, new String[] { "date", "updata", "downdata" },
				"date>=? AND type=?", new String[] { cycleStart(billingDay(type == 100 ? 100 : 0)), String.valueOf(type) }, "date DESC");
		while (c != null && c.moveToNext()) {
			list.add(new Object[] { c.getString(0), c.getLong(1), c.getLong(2) });
		}
		if (c != null) c.close();
		return list;
	}

	/** Keeps the newest count months of every type; 0 clears them all. */
	public int keepMonths(int count) {
		ArrayList months = new ArrayList();
		Cursor c = context.getContentResolver().query(MonthNetdataUris.CONTENT_URI, new String[] { "month" }, null, null, "month DESC");
		while (c != null && c.moveToNext()) {
			if (!months.contains(c.getString(0))) months.add(c.getString(0));
		}
		if (c != null) c.close();
		int deleted = 0;
		for (int i = count; i < months.size(); i++) {
			deleted += context.getContentResolver().delete(MonthNetdataUris.CONTENT_URI, "month=?", new String[] { (String) months.get(i) });
		}
		return deleted;
	}

	/**
	 * The operator's answer to the card's query SMS (stored by DataPolicy, in KB) becomes the
	 * card's use of the plan month: the difference to the counted use goes onto today. Each
	 * answer is applied once.
	 */
	public void applyQueryReply(int sim) {
		String suffix = sim == 100 ? "_sim2" : "";
		long replied = PrefStore.getLong(context, "flow_query_reply_time" + suffix, 0L);
		if (replied == 0 || replied == PrefStore.getLong(context, "flow_query_applied_time" + suffix, 0L)) return;
		PrefStore.put(context, "flow_query_applied_time" + suffix, replied);
		long usedKb = PrefStore.getLong(context, "flow_query_used" + suffix, -1L);
		long left = PrefStore.getLong(context, "flow_query_left" + suffix, -1L);
		if (usedKb < 0 && left >= 0 && quota(sim) > 0) usedKb = Math.max(0, quota(sim) / 1024 - left);
		if (usedKb < 0) return;
		long[] cycle = getCycle(sim);
		add(sim, 0, usedKb * 1024 - (cycle[0] + cycle[1]));
	}
}

package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.TrafficStats;

import java.util.HashMap;
import java.util.Map;

/**
 * The per-app data counts: apps_net_rth holds each app's bytes as the system counts them
 * (TrafficStats per uid, since boot), apps_net_snapshot_month / _day the counts at the start of
 * the plan month and the day (an app's use in a period is its count minus its snapshot),
 * apps_net_believe the apps left out of the lock-screen report, apps_net_lock that report's rows.
 */
public class AppsNetMonitorDbUtils extends SQLiteOpenHelper {
	public static final String RTH = "apps_net_rth";
	public static final String SNAPSHOT_MONTH = "apps_net_snapshot_month";
	public static final String SNAPSHOT_DAY = "apps_net_snapshot_day";
	public static final String BELIEVE = "apps_net_believe";
	public static final String LOCK = "apps_net_lock";
	private static AppsNetMonitorDbUtils instance;
	private final Context context;

	private AppsNetMonitorDbUtils(Context context) {
		super(context, "apps_net_monitor.db", null, 1);
		this.context = context;
	}

	public static synchronized AppsNetMonitorDbUtils getInstance(Context context) {
		if (instance == null) instance = new AppsNetMonitorDbUtils(context.getApplicationContext() != null ? context.getApplicationContext() : context);
		return instance;
	}

	/** The caller is done with the shared helper; databases it opened stay usable until it closes them. */
	public static synchronized void release() {
		instance = null;
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		for (String t : new String[] { RTH, SNAPSHOT_MONTH, SNAPSHOT_DAY }) {
			db.execSQL("CREATE TABLE " + t + " (pname TEXT PRIMARY KEY, uid INTEGER, flow INTEGER DEFAULT 0)");
		}
		db.execSQL("CREATE TABLE " + BELIEVE + " (pname TEXT PRIMARY KEY)");
		db.execSQL("CREATE TABLE " + LOCK + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, pname TEXT, flow INTEGER, time INTEGER)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	private static void read(SQLiteDatabase db, String table, HashMap map) {
		Cursor c = db.query(table, new String[] { "pname", "flow" }, null, null, null, null, null);
		while (c.moveToNext()) {
			map.put(c.getString(0), new AppFlowInfo(c.getString(0), c.getLong(1)));
		}
		c.close();
	}

	/** Each app's current count, package -> AppFlowInfo. */
	public void queryRealtimeInfos(HashMap map, Context c) {
		read(getReadableDatabase(), RTH, map);
	}

	/** Each app's count at the start of the period of the snapshot table. */
	public void querySnapshotInfos(HashMap map, Context c, String table) {
		read(getReadableDatabase(), table, map);
	}

	/**
	 * Reads the installed apps' counts from the system. An app whose count went down (the phone
	 * restarted) starts its periods again from zero.
	 */
	public synchronized HashMap updateRealtime() {
		HashMap now = new HashMap();
		SQLiteDatabase db = getWritableDatabase();
		HashMap old = new HashMap();
		read(db, RTH, old);
		for (ApplicationInfo ai : context.getPackageManager().getInstalledApplications(0)) {
			long rx = TrafficStats.getUidRxBytes(ai.uid);
			long tx = TrafficStats.getUidTxBytes(ai.uid);
			if (rx == TrafficStats.UNSUPPORTED || tx == TrafficStats.UNSUPPORTED) continue;
			long flow = rx + tx;
			AppFlowInfo before = (AppFlowInfo) old.get(ai.packageName);
			if (before != null && flow < before.getFlow()) {
				String[] args = { ai.packageName };
				db.delete(SNAPSHOT_MONTH, "pname=?", args);
				db.delete(SNAPSHOT_DAY, "pname=?", args);
			}
			ContentValues v = new ContentValues();
			v.put("pname", ai.packageName);
			v.put("uid", ai.uid);
			v.put("flow", flow);
			db.replace(RTH, null, v);
			now.put(ai.packageName, new AppFlowInfo(ai.packageName, flow));
		}
		return now;
	}

	/** The period of the table starts now: every app's snapshot becomes its current count. */
	public synchronized void takeSnapshot(String table) {
		SQLiteDatabase db = getWritableDatabase();
		db.delete(table, null, null);
		db.execSQL("INSERT INTO " + table + " (pname, uid, flow) SELECT pname, uid, flow FROM " + RTH);
	}

	/** The app's use since the snapshot of the table (its whole count when it has none). */
	public long periodFlow(String pname, String table) {
		HashMap snap = new HashMap();
		querySnapshotInfos(snap, context, table);
		HashMap rth = new HashMap();
		queryRealtimeInfos(rth, context);
		AppFlowInfo now = (AppFlowInfo) rth.get(pname);
		AppFlowInfo start = (AppFlowInfo) snap.get(pname);
		return now == null ? 0 : now.getFlow() - (start == null ? 0 : start.getFlow());
	}

	public void addBelieveApp(String pname) {
		ContentValues v = new ContentValues();
		v.put("pname", pname);
		getWritableDatabase().replace(BELIEVE, null, v);
	}

	public void deleteBelieveApp(String pname) {
		getWritableDatabase().delete(BELIEVE, "pname=?", new String[] { pname });
	}

	public boolean isBelieveApp(String pname) {
		Cursor c = getReadableDatabase().query(BELIEVE, new String[] { "pname" }, "pname=?", new String[] { pname }, null, null, null);
		boolean found = c.moveToFirst();
		c.close();
		return found;
	}

	/** The lock-screen report of the lock that began at time: package -> bytes. */
	public void addLockFlow(String pname, long flow, long time) {
		ContentValues v = new ContentValues();
		v.put("pname", pname);
		v.put("flow", flow);
		v.put("time", time);
		getWritableDatabase().insert(LOCK, null, v);
	}

	public Map queryLockFlows(long time) {
		Map map = new java.util.LinkedHashMap();
		Cursor c = getReadableDatabase().query(LOCK, new String[] { "pname", "flow" }, "time=?", new String[] { String.valueOf(time) }, null, null, "flow DESC");
		while (c.moveToNext()) {
			map.put(c.getString(0), c.getLong(1));
		}
		c.close();
		return map;
	}

	public void clearLockFlows() {
		getWritableDatabase().delete(LOCK, null, null);
	}
}

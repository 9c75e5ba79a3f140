package unnamed;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.belvatro.safe.flowwatch.FlowSimChangeLogic$FlowInfor;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Lookups in the block lists of SecurityGuarderProvider, and the per-SIM data usage history kept
 * in the same provider (day_netdata / month_netdata, column type = SIM slot).
 *
 * A list row's block_type says what it covers: 0 (or 3, added by the app itself) calls and SMS,
 * 1 calls only, 2 SMS only. match = 1 makes a number row match every number starting with it.
 */
public class BlockList {

	static boolean covers(int blockType, boolean sms) {
		return blockType == 0 || blockType == 3 || (sms ? blockType == 2 : blockType == 1);
	}

	static boolean numberMatches(String entry, int match, String number) {
		String e = PhoneNumberHelper.normalize(entry);
		String n = PhoneNumberHelper.normalize(number);
		if (e == null || n == null || e.length() == 0 || n.length() == 0) {
			return false;
		}
		if (match == 1) {
			return n.startsWith(e);
		}
		return n.equals(e);
	}

	/**
	 * The first row of a number list (blacklist, whitelist, viplist) matching the number for calls
	 * or SMS, as a ContentValues of its columns, or null.
	 */
	static ContentValues findNumberRow(Context context, Uri uri, String number, boolean sms) {
		if (number == null) {
			return null;
		}
		boolean vip = uri.equals(VipListUris.CONTENT_URI);
		String typeColumn = vip ? "protect_type" : "block_type";
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, null, null, null, null);
			if (cursor == null) {
				return null;
			}
			int numberIdx = cursor.getColumnIndex("phone_number");
			int typeIdx = cursor.getColumnIndex(typeColumn);
			int matchIdx = cursor.getColumnIndex("match");
			while (cursor.moveToNext()) {
				int match = matchIdx >= 0 ? cursor.getInt(matchIdx) : 0;
				if (numberMatches(cursor.getString(numberIdx), match, number)
						&& covers(cursor.getInt(typeIdx), sms)) {
					ContentValues values = new ContentValues();
					android.database.DatabaseUtils.cursorRowToContentValues(cursor, values);
					return values;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return null;
	}

	/**
	 * Whether an area list (blackarealist, whitearealist) holds the number's area for calls or
	 * SMS. An entry with a code starting with "0" matches landline numbers with that area code;
	 * any other entry is an area name matched against the number's location.
	 */
	static boolean inAreaList(Context context, Uri uri, String number, boolean sms) {
		String n = PhoneNumberHelper.normalize(number);
		if (n == null || n.length() < 3) {
			return false;
		}
		String location = null;
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { "area_code", "name", "block_type" },
					null, null, null);
			if (cursor == null) {
				return false;
			}
			while (cursor.moveToNext()) {
				if (!covers(cursor.getInt(2), sms)) {
					continue;
				}
				String code = cursor.getString(0);
				if (code == null || code.length() == 0) {
					continue;
				}
				if (code.startsWith("0")) {
					if (n.startsWith(code)) {
						return true;
					}
				} else {
					if (location == null) {
						location = new AreaCodeHelper(context).getLocation(n);
						if (location == null) {
							location = "";
						}
					}
					if (location.length() > 0 && location.contains(code)) {
						return true;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}

	/**
	 * 1 + the block_type of the blacklist row covering this number for calls (sms false) or SMS,
	 * or 0 when the number is not blacklisted.
	 */
	public static int getBlacklistType(Context context, String number, boolean sms) {
		ContentValues row = findNumberRow(context, BlacklistUris.CONTENT_URI, number, sms);
		if (row == null) {
			return 0;
		}
		Integer type = row.getAsInteger("block_type");
		return (type == null ? 0 : type) + 1;
	}

	/** Whether a message (MMS) from this number is to be blocked. */
	public static boolean isBlocked(Context context, String number) {
		return CodeActions.getSmsBlockReason(context, number, "") > 0;
	}

	/**
	 * Whether messages from this number are blocked without a record: its blacklist row has
	 * del = 1.
	 */
	public static boolean isTrusted(Context context, String number) {
		return CodeActions.isSmsLogSuppressed(context, number);
	}

	public static void clearFlow(Context context, int sim) {
		String[] args = { String.valueOf(sim) };
		context.getContentResolver().delete(DayNetdataUris.CONTENT_URI, "type=?", args);
		context.getContentResolver().delete(MonthNetdataUris.CONTENT_URI, "type=?", args);
	}

	/** The newest count days of usage of the SIM, newest first. */
	public static ArrayList queryDayFlow(int count, Context context, int sim) {
		return queryFlow(context, DayNetdataUris.CONTENT_URI, "date", count, sim);
	}

	/** The newest count months of usage of the SIM, newest first. */
	public static ArrayList queryMonthFlow(int count, Context context, int sim) {
		return queryFlow(context, MonthNetdataUris.CONTENT_URI, "month", count, sim);
	}

	private static ArrayList queryFlow(Context context, Uri uri, String dateColumn, int count, int sim) {
		ArrayList list = new ArrayList();
		Cursor cursor = null;
		try {
			cursor = context.getContentResolver().query(uri, new String[] { dateColumn, "updata", "downdata" },
					"type=?", new String[] { String.valueOf(sim) }, dateColumn + " DESC");
			while (cursor != null && cursor.moveToNext() && list.size() < count) {
				FlowSimChangeLogic$FlowInfor info = new FlowSimChangeLogic$FlowInfor();
				info.date = cursor.getString(0);
				info.udata = String.valueOf(cursor.getLong(1));
				info.ddata = String.valueOf(cursor.getLong(2));
				list.add(info);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return list;
	}

	public static void restoreDayFlow(Context context, int sim, JSONArray array) {
		restoreFlow(context, DayNetdataUris.CONTENT_URI, "date", sim, array);
	}

	public static void restoreMonthFlow(Context context, int sim, JSONArray array) {
		restoreFlow(context, MonthNetdataUris.CONTENT_URI, "month", sim, array);
	}

	/** Replaces the SIM's rows for each date in the array with the backed-up values. */
	private static void restoreFlow(Context context, Uri uri, String dateColumn, int sim, JSONArray array) {
		if (array == null) {
			return;
		}
		for (int i = 0; i < array.length(); i++) {
			try {
				JSONObject obj = array.getJSONObject(i);
				String date = obj.getString("date");
				context.getContentResolver().delete(uri, dateColumn + "=? AND type=?",
						new String[] { date, String.valueOf(sim) });
				ContentValues values = new ContentValues();
				values.put(dateColumn, date);
				values.put("updata", Long.parseLong(obj.getString("udata")));
				values.put("downdata", Long.parseLong(obj.getString("ddata")));
				values.put("type", sim);
				context.getContentResolver().insert(uri, values);
			} catch (JSONException e) {
				e.printStackTrace();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}
}

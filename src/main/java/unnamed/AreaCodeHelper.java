package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Area codes of mainland China by province and city, used by the area block/trust lists (the
 * pickers in EditItem and ManualItem, and number locations for landline numbers). The SMS screens
 * and the fee scan use it for their small lookups as well.
 */
public class AreaCodeHelper {

	/** province, then city/code pairs */
	private static final String[][] AREAS = {
			{ "北京", "北京", "010" },
			{ "上海", "上海", "021" },
			{ "天津", "天津", "022" },
			{ "重庆", "重庆", "023" },
			{ "广东", "广州", "020", "深圳", "0755", "珠海", "0756", "汕头", "0754", "佛山", "0757", "东莞", "0769", "中山", "0760", "惠州", "0752", "江门", "0750", "湛江", "0759" },
			{ "江苏", "南京", "025", "苏州", "0512", "无锡", "0510", "常州", "0519", "南通", "0513", "徐州", "0516", "扬州", "0514" },
			{ "浙江", "杭州", "0571", "宁波", "0574", "温州", "0577", "嘉兴", "0573", "绍兴", "0575", "金华", "0579", "台州", "0576" },
			{ "山东", "济南", "0531", "青岛", "0532", "淄博", "0533", "烟台", "0535", "潍坊", "0536", "临沂", "0539" },
			{ "河北", "石家庄", "0311", "邯郸", "0310", "保定", "0312", "唐山", "0315" },
			{ "河南", "郑州", "0371", "新乡", "0373", "南阳", "0377", "洛阳", "0379" },
			{ "湖北", "武汉", "027", "襄阳", "0710", "宜昌", "0717" },
			{ "湖南", "长沙", "0731", "岳阳", "0730", "衡阳", "0734" },
			{ "四川", "成都", "028", "绵阳", "0816", "南充", "0817" },
			{ "福建", "福州", "0591", "厦门", "0592", "泉州", "0595" },
			{ "安徽", "合肥", "0551", "蚌埠", "0552", "芜湖", "0553" },
			{ "江西", "南昌", "0791", "九江", "0792", "赣州", "0797" },
			{ "辽宁", "沈阳", "024", "大连", "0411", "鞍山", "0412" },
			{ "吉林", "长春", "0431", "吉林", "0432" },
			{ "黑龙江", "哈尔滨", "0451", "齐齐哈尔", "0452", "大庆", "0459" },
			{ "山西", "太原", "0351", "大同", "0352" },
			{ "陕西", "西安", "029", "宝鸡", "0917" },
			{ "广西", "南宁", "0771", "柳州", "0772", "桂林", "0773" },
			{ "云南", "昆明", "0871", "大理", "0872" },
			{ "贵州", "贵阳", "0851", "遵义", "0852" },
			{ "甘肃", "兰州", "0931" },
			{ "青海", "西宁", "0971" },
			{ "宁夏", "银川", "0951" },
			{ "新疆", "乌鲁木齐", "0991" },
			{ "西藏", "拉萨", "0891" },
			{ "内蒙古", "呼和浩特", "0471", "包头", "0472" },
			{ "海南", "海口", "0898" } };

	private final Context context;

	/** The names returned by the last getOperatorNames / getSubItemNames call. */
	private String[] lastCities = new String[0];

	private volatile boolean released;

	public AreaCodeHelper(Context context) {
		this.context = context;
	}

	/** Province names. */
	public String[] getAreaNames() {
		String[] names = new String[AREAS.length];
		for (int i = 0; i < AREAS.length; i++) {
			names[i] = AREAS[i][0];
		}
		return names;
	}

	public String[] getItemNames() {
		return getAreaNames();
	}

	/** Index of a province in getAreaNames, or 0 when unknown. */
	public int indexOfArea(String province) {
		String[] names = getAreaNames();
		for (int i = 0; i < names.length; i++) {
			if (names[i].equals(province)) {
				return i;
			}
		}
		return 0;
	}

	public int indexOfItem(String province) {
		return indexOfArea(province);
	}

	/** The cities of a province, each as "city code", for example "深圳 0755". */
	public String[] getOperatorNames(String province) {
		List<String> cities = new ArrayList<String>();
		for (String[] row : AREAS) {
			if (row[0].equals(province)) {
				for (int i = 1; i + 1 < row.length; i += 2) {
					cities.add(row[i] + " " + row[i + 1]);
				}
			}
		}
		lastCities = cities.toArray(new String[cities.size()]);
		return lastCities;
	}

	public String[] getSubItemNames(String province) {
		return getOperatorNames(province);
	}

	/** Index of a city entry in the list last returned by getOperatorNames, or 0. */
	public int indexOfOperator(String city) {
		for (int i = 0; i < lastCities.length; i++) {
			if (lastCities[i].equals(city) || lastCities[i].startsWith(city + " ")) {
				return i;
			}
		}
		return 0;
	}

	public int indexOfSubItem(String city) {
		return indexOfOperator(city);
	}

	/** The city name part of a "city code" entry. */
	public static String cityOf(String entry) {
		int space = entry.indexOf(' ');
		return space > 0 ? entry.substring(0, space) : entry;
	}

	/** The code part of a "city code" entry. */
	public static String codeOf(String entry) {
		int space = entry.indexOf(' ');
		return space > 0 ? entry.substring(space + 1) : entry;
	}

	/**
	 * The name for an area list entry: the city for an area code ("0755" gives "深圳"), the
	 * province itself for a province name, otherwise null.
	 */
	public String lookupAreaCode(String code) {
		if (code == null) {
			return null;
		}
		for (String[] row : AREAS) {
			if (row[0].equals(code)) {
				return code;
			}
			for (int i = 1; i + 1 < row.length; i += 2) {
				if (row[i + 1].equals(code)) {
					return row[i];
				}
			}
		}
		return null;
	}

	/**
	 * "province city" of a landline number from its area code, for example "广东 深圳" for
	 * 075512345678, or null for mobile and unknown numbers.
	 */
	public String getLocation(String number) {
		String n = PhoneNumberHelper.normalize(number);
		if (n == null || !n.startsWith("0")) {
			return null;
		}
		for (String[] row : AREAS) {
			for (int i = 1; i + 1 < row.length; i += 2) {
				if (n.startsWith(row[i + 1]) && n.length() > row[i + 1].length() + 4) {
					return row[0].equals(row[i]) ? row[0] : row[0] + " " + row[i];
				}
			}
		}
		return null;
	}

	/** Receive times of fee SMS the user marked as trusted in the fee scan. */
	public ArrayList loadWhitelist() {
		SharedPreferences prefs = context.getSharedPreferences("fee_scan", Context.MODE_PRIVATE);
		ArrayList list = new ArrayList();
		String stored = prefs.getString("whitelist", "");
		for (String time : stored.split(",")) {
			if (time.length() > 0) {
				list.add(time);
			}
		}
		return list;
	}

	/** Stores the fee scan's trusted receive times (see loadWhitelist). */
	public void saveWhitelist(ArrayList times) {
		StringBuilder sb = new StringBuilder();
		for (Object time : times) {
			sb.append(time).append(',');
		}
		context.getSharedPreferences("fee_scan", Context.MODE_PRIVATE).edit().putString("whitelist", sb.toString()).apply();
	}

	/**
	 * Looks up the location of message.get("number") on a worker thread, stores it under "area"
	 * and sends the map to the handler as message 100.
	 */
	public void lookup(final HashMap message, final Handler handler) {
		released = false;
		new Thread(new Runnable() {
			@Override
			public void run() {
				String area = getLocation((String) message.get("number"));
				if (released) {
					return;
				}
				message.put("area", area == null ? "" : area);
				if (handler != null) {
					handler.sendMessage(Message.obtain(handler, 100, message));
				}
			}
		}).start();
	}

	/** Stops a pending lookup from reporting back. */
	public void release(Context context) {
		released = true;
	}

	/** The newest blocked SMS of the intercept log: columns _id, phone_number, date, type, body. */
	public Cursor queryFirst() {
		try {
			return context.getContentResolver().query(MsgLogUris.CONTENT_URI,
					new String[] { "_id", "phone_number", "date", "type", "body" }, null, null, "date DESC LIMIT 1");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}

package unnamed;

import java.util.ArrayList;

/** A province and the area code of its capital, as the data-usage area screen lists them. */
public class CarrierInfo {
	public String province;
	public String areaCode;

	private static final String[][] PROVINCES = {
			{ "\u5317\u4eac", "010" }, { "\u5929\u6d25", "022" }, { "\u6cb3\u5317", "0311" }, { "\u5c71\u897f", "0351" },
			{ "\u5185\u8499\u53e4", "0471" }, { "\u8fbd\u5b81", "024" }, { "\u5409\u6797", "0431" }, { "\u9ed1\u9f99\u6c5f", "0451" },
			{ "\u4e0a\u6d77", "021" }, { "\u6c5f\u82cf", "025" }, { "\u6d59\u6c5f", "0571" }, { "\u5b89\u5fbd", "0551" },
			{ "\u798f\u5efa", "0591" }, { "\u6c5f\u897f", "0791" }, { "\u5c71\u4e1c", "0531" }, { "\u6cb3\u5357", "0371" },
			{ "\u6e56\u5317", "027" }, { "\u6e56\u5357", "0731" }, { "\u5e7f\u4e1c", "020" }, { "\u5e7f\u897f", "0771" },
			{ "\u6d77\u5357", "0898" }, { "\u91cd\u5e86", "023" }, { "\u56db\u5ddd", "028" }, { "\u8d35\u5dde", "0851" },
			{ "\u4e91\u5357", "0871" }, { "\u897f\u85cf", "0891" }, { "\u9655\u897f", "029" }, { "\u7518\u8083", "0931" },
			{ "\u9752\u6d77", "0971" }, { "\u5b81\u590f", "0951" }, { "\u65b0\u7586", "0991" } };

	public CarrierInfo(String province, String areaCode) {
		this.province = province;
		this.areaCode = areaCode;
	}

	public static ArrayList all() {
		ArrayList list = new ArrayList();
		for (String[] p : PROVINCES) list.add(new CarrierInfo(p[0], p[1]));
		return list;
	}
}

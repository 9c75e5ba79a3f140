package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Names and places for phone numbers: the contact's name from the phone's contacts, and the
 * carrier and area that a Chinese number's prefix gives (mobile prefixes by carrier, landline
 * area codes of the larger cities). It also strips IP-dial prefixes and checks numbers. The
 * common-number modules come from the list shipped in the assets (ModuleInfo.loadAll).
 */
public class ContactNameResolver {
    private static ContactNameResolver instance;

    /** Name and version of the number data in use (shown by the about and settings screens). */
    public String name = "\u53f7\u7801\u5f52\u5c5e\u5730";
    public String version = "1";

    private final Context context;

    private static final String[] IP_PREFIXES = {"17951", "17911", "12593", "10193", "17901", "17909", "0086", "+86"};
    private static final String MOBILE = "\u4e2d\u56fd\u79fb\u52a8", UNICOM = "\u4e2d\u56fd\u8054\u901a", TELECOM = "\u4e2d\u56fd\u7535\u4fe1";
    private static final String[][] MOBILE_PREFIXES = {
            {"134", MOBILE}, {"135", MOBILE}, {"136", MOBILE}, {"137", MOBILE}, {"138", MOBILE}, {"139", MOBILE},
            {"147", MOBILE}, {"150", MOBILE}, {"151", MOBILE}, {"152", MOBILE}, {"157", MOBILE}, {"158", MOBILE},
            {"159", MOBILE}, {"178", MOBILE}, {"182", MOBILE}, {"183", MOBILE}, {"184", MOBILE}, {"187", MOBILE},
            {"188", MOBILE}, {"130", UNICOM}, {"131", UNICOM}, {"132", UNICOM}, {"145", UNICOM}, {"155", UNICOM},
            {"156", UNICOM}, {"176", UNICOM}, {"185", UNICOM}, {"186", UNICOM}, {"133", TELECOM}, {"153", TELECOM},
            {"177", TELECOM}, {"180", TELECOM}, {"181", TELECOM}, {"189", TELECOM}};

    private ContactNameResolver(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized ContactNameResolver getInstance(Context context) {
        if (instance == null) instance = new ContactNameResolver(context);
        return instance;
    }
    public static ContactNameResolver get(Context context) { return getInstance(context); }

    /** Drops the loaded data; the next getInstance loads it again. */
    public static synchronized void reload(Context context) { instance = null; }

    /** The name of the contact with this number, or null. */
    public String getContactName(String number) {
        if (number == null || number.length() == 0) return null;
        Cursor c = null;
        try {
            Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
            c = context.getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
            return c != null && c.moveToFirst() ? c.getString(0) : null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            if (c != null) c.close();
        }
    }
    public String findContactName(String number) { return getContactName(number); }
    public String lookupName(String number) { return getContactName(number); }
    public String resolve(String number) { return getContactName(number); }
    public String resolveName(String number) { return getContactName(number); }

    /** Removes a leading IP-dial or country prefix. */
    public void stripPrefix(StringBuffer number) {
        for (String p : IP_PREFIXES) {
            if (number.indexOf(p) == 0 && number.length() > p.length() + 2) {
                number.delete(0, p.length());
                return;
            }
        }
        if (number.indexOf("86") == 0 && number.length() == 13) number.delete(0, 2);
    }

    private String plain(String number) {
        StringBuffer sb = new StringBuffer(number.replace(" ", "").replace("-", ""));
        stripPrefix(sb);
        return sb.toString();
    }

    private static String carrier(String n) {
        if (n.length() == 11 && n.startsWith("1")) {
            for (String[] p : MOBILE_PREFIXES) if (n.startsWith(p[0])) return p[1];
        }
        return null;
    }

    /** Area of a landline number by its area code, or the carrier of a mobile number; null if unknown. */
    public String getLocation(String number) {
        if (number == null) return null;
        String n = plain(number);
        String area = new AreaCodeHelper(context).getLocation(n);
        return area != null ? area.replace(" ", "") : carrier(n);
    }
    public String getArea(String number) { return getLocation(number); }
    public String getAreaName(String number) { return getLocation(number); }

    /** The province of an area code or number (the area without its city), or "". */
    public String lookupProvince(String number) {
        // An operator's SMS centre (13800 / 13010, the area code without its 0, then 500) gives its province.
        if (number != null && number.matches("1(3800|3010)\\d{2,4}500")) {
            String code = "0" + number.substring(5, number.length() - 3);
            for (Object o : CarrierInfo.all()) if (((CarrierInfo) o).areaCode.equals(code)) return ((CarrierInfo) o).province;
            String loc = getLocation(code + "00000000");
            return loc == null ? "" : loc.length() > 2 ? loc.substring(0, 2) : loc;
        }
        String loc = getLocation(number);
        if (loc == null || carrier(plain(number)) != null) return "";
        return loc.length() > 2 ? loc.substring(0, 2) : loc;
    }

    /** [carrier, area] of the number, or an empty list when neither is known. */
    public ArrayList findChannel(String number) {
        ArrayList list = new ArrayList();
        if (number == null) return list;
        String n = plain(number);
        String c = carrier(n);
        String loc = getLocation(number);
        if (c != null || loc != null) {
            list.add(c != null ? c : "");
            list.add(loc != null ? loc : "");
        }
        return list;
    }

    /** The provinces (CarrierInfo) the data-usage area screen offers. */
    public ArrayList getCarrierList() { return CarrierInfo.all(); }

    /** A number a message can go to: 3 to 20 digits, optionally after a '+'. */
    public boolean isValidPhoneNumber(String number) {
        return number != null && number.matches("\\+?\\d{3,20}");
    }
    public boolean isValidContactNumber(String number) { return isValidPhoneNumber(number); }

    /** The common-number modules (ModuleInfo), from the shipped list. */
    public List getModules() { return ModuleInfo.loadAll(context); }
    public List getCommonCodeGroups() { return getModules(); }
}

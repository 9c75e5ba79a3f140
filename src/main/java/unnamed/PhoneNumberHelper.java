package unnamed;

import android.os.Build;

/** Number clean-up shared by the SMS and call paths. */
public class PhoneNumberHelper {

	public static int getSdkInt() {
		return Build.VERSION.SDK_INT;
	}

	public static int getVersion() {
		return Build.VERSION.SDK_INT;
	}

	/** Keeps digits, '+', '*' and '#', dropping spaces, dashes and brackets. */
	public static String cleanNumber(String number) {
		if (number == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(number.length());
		for (int i = 0; i < number.length(); i++) {
			char c = number.charAt(i);
			if ((c >= '0' && c <= '9') || c == '+' || c == '*' || c == '#') {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Cleans the number and drops a leading +86 or 0086 country code. */
	public static String normalize(String number) {
		String cleaned = cleanNumber(number);
		if (cleaned == null) {
			return null;
		}
		if (cleaned.startsWith("+86")) {
			cleaned = cleaned.substring(3);
		} else if (cleaned.startsWith("0086")) {
			cleaned = cleaned.substring(4);
		}
		return cleaned;
	}

	/**
	 * Like normalize, and also drops an IP dialling prefix (17951, 17911, 12593, 17909, 10193) in
	 * front of a longer number.
	 */
	public static String stripPrefix(String number) {
		String n = normalize(number);
		if (n == null) {
			return null;
		}
		String[] prefixes = { "17951", "17911", "12593", "17909", "10193" };
		for (String p : prefixes) {
			if (n.startsWith(p) && n.length() > p.length() + 6) {
				return n.substring(p.length());
			}
		}
		return n;
	}
}

package unnamed;

import java.util.HashMap;

/** Attributes of a Service Indication or Service Loading push, by name. */
public class WspHeader {
	/** The link (for SL the whole link; for SI the part after the prefix token). */
	public static final String HREF = "href";
	/** The link prefix the WBXML encoded as a token, such as "http://www.". */
	public static final String HREF_PREFIX = "href-prefix";
	/** The SI message text. */
	public static final String TEXT = "text";

	final HashMap<String, String> values = new HashMap<String, String>();

	/** The attribute's value, or "" when the push has none. */
	public String getValue(String key) {
		String v = values.get(key);
		return v == null ? "" : v;
	}
}

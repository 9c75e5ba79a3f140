package unnamed;

/** Label names are compared without surrounding blanks. */
public class MessageSender {
	public static String normalize(String name) {
		return name == null ? "" : name.trim();
	}
}

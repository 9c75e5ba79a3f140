package unnamed;

/** The content location of a pushed MMS notification, for the duplicate check. */
public class WapPushMessage {
	private final byte[] contentLocation;

	public WapPushMessage(byte[] contentLocation) {
		this.contentLocation = contentLocation;
	}

	public byte[] getBytes() {
		return contentLocation;
	}
}

package unnamed;

/** The headers of an MMS notification (m-notification-ind) that the push receivers log. */
public class RetrieveConf extends GenericPdu {
	int version;
	byte[] contentLocation;
	long expiry;
	byte[] messageClass;
	long messageSize;
	Value subject;
	byte[] transactionId;

	/** MMS version, for example 0x10 for 1.0. */
	public int b() {
		return version;
	}

	/** Where the MMS is fetched from. */
	public byte[] d() {
		return contentLocation;
	}

	public long e() {
		return expiry;
	}

	public byte[] f() {
		return messageClass;
	}

	public long g() {
		return messageSize;
	}

	public Value h() {
		return subject;
	}

	public byte[] i() {
		return transactionId;
	}
}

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
	public int getMmsVersion() {
		return version;
	}

	/** Where the MMS is fetched from. */
	public byte[] getContentLocation() {
		return contentLocation;
	}

	public long getExpiry() {
		return expiry;
	}

	public byte[] getMessageClass() {
		return messageClass;
	}

	public long getMessageSize() {
		return messageSize;
	}

	public Value getSubject() {
		return subject;
	}

	public byte[] getTransactionId() {
		return transactionId;
	}
}

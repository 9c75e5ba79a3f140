package unnamed;

/** An MMS notification as the push receiver logs it; body is the MMS content location. */
public class PushMessage {
	public String phoneNumber;
	public String body;
	public String subject;
	public String transactionId;
	public int version;
	public long expiry;
	public long messageSize;
	public String messageClass;
	public int messageType;
}

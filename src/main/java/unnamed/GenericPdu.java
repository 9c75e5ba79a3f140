package unnamed;

/** The headers of an MMS PDU common to every message type. */
public class GenericPdu {

	/** A decoded encoded-string-value header. */
	public static class Value {
		private final String text;

		public Value(String text) {
			this.text = text;
		}

		public String getString() {
			return text;
		}
	}

	int messageType;
	Value from;

	/** The X-Mms-Message-Type, for example 130 for a notification of a new MMS. */
	public int getMessageType() {
		return messageType;
	}

	/** The sender. */
	public Value getFrom() {
		return from;
	}
}

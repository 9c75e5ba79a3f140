package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decodes the header part of an MMS PDU (WSP binary encoding, as in the OMA MMS encapsulation),
 * enough for the push receivers: type, transaction id, version, sender, subject, class, size,
 * expiry and content location.
 */
public class PduParser {

	private static final int MESSAGE_TYPE = 0x8C;
	private static final int TRANSACTION_ID = 0x98;
	private static final int MMS_VERSION = 0x8D;
	private static final int FROM = 0x89;
	private static final int SUBJECT = 0x96;
	private static final int MESSAGE_CLASS = 0x8A;
	private static final int MESSAGE_SIZE = 0x8E;
	private static final int EXPIRY = 0x88;
	private static final int CONTENT_LOCATION = 0x83;

	private static final String[] CLASSES = { "personal", "advertisement", "informational", "auto" };

	private final byte[] data;
	private int pos;

	public PduParser(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	/** The parsed headers; a notification (type 130) comes back as RetrieveConf. */
	public GenericPdu parse() {
		RetrieveConf pdu = new RetrieveConf();
		pos = 0;
		try {
			while (pos < data.length) {
				int field = data[pos++] & 0xFF;
				if (field < 0x80) {
					// an application header: name and value are text strings
					readText();
					readText();
					continue;
				}
				switch (field) {
				case MESSAGE_TYPE:
					pdu.messageType = data[pos++] & 0xFF;
					break;
				case TRANSACTION_ID:
					pdu.transactionId = readTextBytes();
					break;
				case MMS_VERSION:
					pdu.version = data[pos++] & 0x7F;
					break;
				case FROM:
					pdu.from = new GenericPdu.Value(readFrom());
					break;
				case SUBJECT:
					pdu.subject = new GenericPdu.Value(readEncodedString());
					break;
				case MESSAGE_CLASS:
					pdu.messageClass = readMessageClass();
					break;
				case MESSAGE_SIZE:
					pdu.messageSize = readLongInteger();
					break;
				case EXPIRY:
					pdu.expiry = readExpiry();
					break;
				case CONTENT_LOCATION:
					pdu.contentLocation = readTextBytes();
					break;
				default:
					skipValue();
					break;
				}
			}
		} catch (ArrayIndexOutOfBoundsException e) {
			// a truncated PDU keeps the headers read so far
		}
		if (pdu.from == null) {
			pdu.from = new GenericPdu.Value("");
		}
		return pdu;
	}

	private int readUintvar() {
		int value = 0;
		int b;
		do {
			b = data[pos++] & 0xFF;
			value = (value << 7) | (b & 0x7F);
		} while ((b & 0x80) != 0);
		return value;
	}

	/** A value-length: a short length (0..30), or 31 followed by a uintvar. */
	private int readValueLength() {
		int b = data[pos++] & 0xFF;
		return b < 31 ? b : readUintvar();
	}

	private byte[] readTextBytes() {
		if ((data[pos] & 0xFF) == 0x7F) {
			pos++;
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (data[pos] != 0) {
			out.write(data[pos++]);
		}
		pos++;
		return out.toByteArray();
	}

	private String readText() {
		return decode(readTextBytes(), "UTF-8");
	}

	private static String decode(byte[] bytes, String charset) {
		try {
			return new String(bytes, charset);
		} catch (UnsupportedEncodingException e) {
			return new String(bytes);
		}
	}

	/** A text string, or a value-length, a charset and a text string. */
	private String readEncodedString() {
		int b = data[pos] & 0xFF;
		if (b > 31) {
			return readText();
		}
		int length = readValueLength();
		int end = pos + length;
		int charset = data[pos] & 0xFF;
		if ((charset & 0x80) != 0) {
			pos++;
			charset &= 0x7F;
		} else {
			charset = (int) readLongInteger();
		}
		byte[] text = readTextBytes();
		pos = end;
		// 106 is UTF-8 and 1000 UCS-2 in the IANA MIBenum numbering WSP uses
		return decode(text, charset == 1000 ? "UTF-16BE" : charset == 4 ? "ISO-8859-1" : "UTF-8");
	}

	private String readFrom() {
		int length = readValueLength();
		int end = pos + length;
		String address = "";
		int token = data[pos++] & 0xFF;
		if (token == 0x80) {
			address = readEncodedString();
		}
		pos = end;
		// addresses come as "+8613800000000/TYPE=PLMN"
		int slash = address.indexOf('/');
		return slash > 0 ? address.substring(0, slash) : address;
	}

	private long readLongInteger() {
		int length = data[pos++] & 0xFF;
		if ((length & 0x80) != 0) {
			return length & 0x7F;
		}
		long value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | (data[pos++] & 0xFF);
		}
		return value;
	}

	private byte[] readMessageClass() {
		int b = data[pos] & 0xFF;
		if (b >= 0x80) {
			pos++;
			int index = b - 0x80;
			return (index < CLASSES.length ? CLASSES[index] : "personal").getBytes();
		}
		return readTextBytes();
	}

	/** Expiry: absolute (0x80, seconds since 1970) or relative (0x81, seconds from now). */
	private long readExpiry() {
		int length = readValueLength();
		int end = pos + length;
		int token = data[pos++] & 0xFF;
		long value = readLongInteger();
		pos = end;
		return token == 0x81 ? System.currentTimeMillis() / 1000L + value : value;
	}

	private void skipValue() {
		int b = data[pos] & 0xFF;
		if (b < 31) {
			pos += 1 + b;
		} else if (b == 31) {
			pos++;
			int length = readUintvar();
			pos += length;
		} else if (b < 128) {
			readTextBytes();
		} else {
			pos++;
		}
	}
}

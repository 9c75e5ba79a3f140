package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

/**
 * Decodes the WBXML body of a WAP push: a Service Indication (SI, type 0) or Service Loading
 * (SL, type 1) document, reading the href of its indication element and, for SI, its text.
 */
public class WspPdu {

	/** SI href attribute start tokens 0x0B..0x0F and their prefixes. */
	private static final String[] SI_HREF = { "", "http://", "http://www.", "https://", "https://www." };
	/** SL href attribute start tokens 0x08..0x0C. */
	private static final String[] SL_HREF = { "", "http://", "http://www.", "https://", "https://www." };
	/** Attribute value tokens 0x85..0x88 of both documents. */
	private static final String[] VALUES = { ".com/", ".edu/", ".net/", ".org/" };

	private static final int STR_I = 0x03;
	private static final int END = 0x01;

	private final byte[] data;

	public WspPdu(byte[] data) {
		this.data = data == null ? new byte[0] : data;
	}

	public WspHeader decode(int type) {
		WspHeader header = new WspHeader();
		try {
			parse(type, header);
		} catch (ArrayIndexOutOfBoundsException e) {
			// keep what was read from a truncated body
		}
		return header;
	}

	private int pos;

	private void parse(int type, WspHeader header) {
		pos = 0;
		pos++; // version
		readUintvar(); // public id
		readUintvar(); // charset
		int tableLength = readUintvar();
		pos += tableLength;
		int hrefFirst = type == 0 ? 0x0B : 0x08;
		String[] prefixes = type == 0 ? SI_HREF : SL_HREF;
		String current = null;
		StringBuilder value = new StringBuilder();
		boolean inAttributes = false;
		boolean inText = false;
		StringBuilder text = new StringBuilder();
		while (pos < data.length) {
			int b = data[pos++] & 0xFF;
			if (!inAttributes) {
				if (b == STR_I) {
					String s = readString();
					if (inText) {
						text.append(s);
					}
				} else if (b == END) {
					inText = false;
				} else if (b > 0x04) {
					// a tag; 0x80 means it has attributes, 0x40 that it has content
					int tag = b & 0x3F;
					inText = type == 0 && tag == 0x06 && (b & 0x40) != 0;
					inAttributes = (b & 0x80) != 0;
				}
				continue;
			}
			// attribute list of the current tag
			if (b == END) {
				if (current != null) {
					store(header, current, value.toString(), type);
				}
				current = null;
				value.setLength(0);
				inAttributes = false;
			} else if (b == STR_I) {
				value.append(readString());
			} else if (b >= 0x85 && b <= 0x88) {
				value.append(VALUES[b - 0x85]);
			} else if (b < 0x80) {
				if (current != null) {
					store(header, current, value.toString(), type);
				}
				value.setLength(0);
				if (b >= hrefFirst && b < hrefFirst + prefixes.length) {
					current = "href";
					header.values.put(WspHeader.HREF_PREFIX, prefixes[b - hrefFirst]);
				} else {
					current = "other";
				}
			}
		}
		if (text.length() > 0) {
			header.values.put(WspHeader.TEXT, text.toString());
		}
	}

	private void store(WspHeader header, String name, String value, int type) {
		if (!"href".equals(name) || header.values.containsKey(WspHeader.HREF)) {
			return;
		}
		header.values.put(WspHeader.HREF, type == 1 ? header.getValue(WspHeader.HREF_PREFIX) + value : value);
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

	private String readString() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		while (data[pos] != 0) {
			out.write(data[pos++]);
		}
		pos++;
		try {
			return new String(out.toByteArray(), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return new String(out.toByteArray());
		}
	}
}

package com.tencent.wscl.wslib.common;

/** Integer <-> byte conversions of the log and packet formats (the SDK's own class is absent). */
public class FormatTransfer {
    /** The first four bytes as a big-endian int. */
    public static int bigEndianBytes2Int(byte[] b) {
        return ((b[0] & 0xff) << 24) | ((b[1] & 0xff) << 16) | ((b[2] & 0xff) << 8) | (b[3] & 0xff);
    }

    /** The int as four little-endian bytes. */
    public static byte[] int2BytesLittleEndian(int v) {
        return new byte[] { (byte) v, (byte) (v >>> 8), (byte) (v >>> 16), (byte) (v >>> 24) };
    }
}

/*
 * Packs and unpacks WUP wire data. Outgoing requests are concatenated and passed through
 * EncryptTool.encrypt. Incoming bytes go through EncryptTool.decrypt before being decoded, as
 * UTF-8, into UniPacket or UniAttribute objects. A decrypted response can hold several packets
 * back to back, each starting with a 4-byte length that counts the prefix itself. upPackResponses
 * walks these packets with unpack, which advances a shared AtomicInteger offset. Decode failures
 * are logged and become null results instead of exceptions.
 */
package com.tencent.wscl.wslib.common;

import com.qq.jce.wup.UniAttribute;
import com.qq.jce.wup.UniPacket;
import com.tencent.wscl.wslib.platform.EncryptTool;
import com.tencent.wscl.wslib.platform.Plog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Wup工具
 *
 */
public class WupUtils {
    private static final String TAG = "WupUtils";

    /**
     * 把req1和req2合并在一起并加密
     *
     * @param req1 加密前
     * @param req2 加密前
     * @return 加密后合并结果
     */
    public static byte[] packRequests(byte[] req1, byte[] req2) {
        // A null request counts as empty, so either argument may be absent.
        int iReq1Len = 0;
        if (req1 != null) {
            iReq1Len = req1.length;
        }

        int iReq2Len = 0;
        if (req2 != null) {
            iReq2Len = req2.length;
        }

        byte[] rlt = null;
        byte[] temp;
        int totalLen = iReq1Len + iReq2Len;
        // When both requests are null or empty, the result is null and nothing is encrypted.
        if (totalLen <= 0) {
            return rlt;
        }

        temp = new byte[totalLen];
        if (iReq1Len > 0) {
            // req1 comes first, then req2; for lengths 3 and 5, req2 lands at offset 3 in an
            // 8-byte buffer.
            System.arraycopy(req1, 0, temp, 0, iReq1Len);
        }
        if (iReq2Len > 0) {
            System.arraycopy(req2, 0, temp, iReq1Len, iReq2Len);
        }

        // The joined buffer is encrypted as one unit, not request by request.
        byte[] vEncryptData = EncryptTool.encrypt(temp);
        rlt = vEncryptData;
        return rlt;
    }

    /**
     * 解密并分解数据
     *
     * @param resp 原始数据
     * @return
     */
    public static List<UniPacket> upPackResponses(byte[] resp) {
        List<UniPacket> aryRet = new ArrayList<UniPacket>();

        // Missing input or failed decryption yields an empty list, never null.
        if (resp == null || resp.length <= 0) {
            return aryRet;
        }
        byte[] decompressData = EncryptTool.decrypt(resp);

        if (decompressData == null || decompressData.length <= 0) {
            return aryRet;
        }

        int iAllDataLen = decompressData.length;

        // The AtomicInteger serves as a mutable offset that unpack moves forward past each packet
        // it consumes.
        AtomicInteger startPos = new AtomicInteger();
        startPos.set(0);

        UniPacket tempPack = null;
        do {
            int lastPos = startPos.get();
            // A packet whose decode fails is skipped, but its bytes are still consumed, so parsing
            // continues with the next one.
            tempPack = unpack(decompressData, lastPos, startPos);
            if (tempPack != null) {
                aryRet.add(tempPack);
            }
            // 剩余数据无法解析时停止，避免死循环
            if (startPos.get() == lastPos) {
                break;
            }

        } while (startPos.get() < iAllDataLen);

        return aryRet;
    }


    /**
     * 失败或全部完成情况下，都有可能返回一个响应
     *
     * @param alldata  所有数据字节，中间可能有多个响应
     * @param startPos 要解析的位置(中间resp)
     * @param packedLen 已经解包数据长度
     * @return 某个响应，如果没有返回null
     */
    private static UniPacket unpack(byte[] alldata, int startPos, AtomicInteger packedLen) {
        UniPacket tempPack = null;

        if (alldata == null
                || alldata.length <= startPos) {
            return tempPack;
        }

        final int stLen = 4;
        byte[] bLenBegin = new byte[stLen];
        byte[] tempData = null;
        int lRestSize = -1;
        int iPackLen = -1;

        lRestSize = alldata.length - startPos;

        // With fewer than 4 bytes left, nothing is consumed and the caller's loop stops.
        if (lRestSize >= stLen) {
            System.arraycopy(alldata, startPos, bLenBegin, 0, stLen);

            iPackLen = FormatTransfer.bigEndianBytes2Int(bLenBegin);

            // The length must be positive and fit in the remaining bytes; otherwise the offset
            // stays unchanged.
            if (iPackLen > 0 && iPackLen <= lRestSize) {
                tempData = new byte[iPackLen];
                // The copy starts at startPos, so the 4 prefix bytes are included in tempData; a
                // prefix of 20 at offset 0 copies bytes 0–19 and moves the offset to 20.
                System.arraycopy(alldata, startPos, tempData, 0, iPackLen);

                packedLen.addAndGet(iPackLen);

                tempPack = getUniPacketFromRawDataBytes(tempData);

            }
        }

        return tempPack;
    }

    /**
     * 从原始数据中取得UniPacket里面的对象
     *
     * @param rawData 原始数据
     * @param respsName UniPacket里面元素名称
     * @param proxy UniPacket里面对象实例 不能为空
     * @return 返回UniPacket里面的对象，失败返回null
     */
    public static Object getResp(byte[] rawData, String respsName, Object proxy) {
        Object resp = null;
        if (rawData == null || proxy == null) {
            return resp;
        }

        UniPacket revPacket = getUniPacketFromDataBytes(rawData);
        if (revPacket == null) {
            return resp;
        }

        try {
            // The entry named respsName is read with proxy as the target object; any exception is
            // logged and leaves resp null.
            resp = revPacket.getByClass(respsName, proxy);

        } catch (Exception e) {
            Plog.e(TAG, "getResp(), " + e.toString());
        }
        if (resp == null) {
            Plog.i(TAG, "getResp resp == null");
        }

        return resp;
    }

    /**
     * 从原始数据中取得UniPacket里面的对象
     *
     * @param rawData 原始数据
     * @param proxy UniPacket里面对象实例 不能为空
     * @return 返回UniPacket里面的对象，失败返回null
     */
    public static Object getResp(byte[] rawData, Object proxy) {
        Object resp = null;
        if (rawData == null || proxy == null) {
            return resp;
        }

        UniPacket revPacket = getUniPacketFromDataBytes(rawData);
        if (revPacket == null) {
            return resp;
        }

        try {
            // Same as the overload above, but always reads the entry named "resp".
            resp = revPacket.getByClass("resp", proxy);
        } catch (Exception e) {
            Plog.e(TAG, "getResp(), " + e.toString());
        }
        if (resp == null) {
            Plog.i(TAG, "getResp resp == null");
        }

        return resp;
    }

    /**
     * 从InputStream获取UniPacket
     *
     * @param is  输入InputStream
     * @return 返回UniPacket
     */
    public static UniPacket getUniPacketFromInputStream(InputStream is) {
        byte[] byData = null;
        byData = InputStreamToBytes(is);
        if (byData == null) {
            return null;
        }

        // The stream's contents are treated as encrypted data and are decrypted before decoding.
        return getUniPacketFromDataBytes(byData);
    }

    /**
     * 根据加密后的数据字节取得UniPacket
     *
     * @param data 加密后的数据字节
     * @return 返回UniPacket
     */
    public static UniPacket getUniPacketFromDataBytes(byte[] data) {
        //解密
        byte[] vDecryptData = EncryptTool.decrypt(data);
        return getUniPacketFromRawDataBytes(vDecryptData);
    }

    /**
     * 根据原始数据字节转化为UniPacket
     *
     * @param data 原始数据字节
     * @return 返回UniPacket
     */
    private static UniPacket getUniPacketFromRawDataBytes(byte[] data) {
        //填充UniPacket
        UniPacket revPacket = new UniPacket();
        // Strings are decoded as UTF-8, which must match the encoding used when the packet was
        // built.
        revPacket.setEncodeName("UTF-8");
        //具体解码数据开始
        try {
            revPacket.decode(data);
        } catch (Exception e) {
            Plog.e(TAG, "getUniPacketFromDataBytes(), " + e.toString());
            // A decode failure returns null instead of throwing, so callers must check for null.
            revPacket = null;
        }
        return revPacket;
    }

    /**
     * 根据加密后的数据字节取得UniAttribute
     *
     * @param data 加密后的数据字节
     * @return 返回UniAttribute
     */
    public static UniAttribute getUniAttributeFromDataBytes(byte[] data) {
        //解密
        byte[] vDecryptData = EncryptTool.decrypt(data);
        //填充UniAttribute
        UniAttribute revAttribute = new UniAttribute();
        revAttribute.setEncodeName("UTF-8");
        //具体解码数据开始
        try {
            revAttribute.decode(vDecryptData);
        } catch (Exception e) {
            Plog.e(TAG, "getUniAttributeFromDataBytes(), " + e.toString());
            // As with UniPacket, a decode failure gives null.
            revAttribute = null;
        }
        return revAttribute;
    }

    /**
     * 把输入流转成字节数组
     *
     * @param in  输入流
     * @return
     */
    private static byte[] InputStreamToBytes(InputStream in) {
        int ch;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Reads one byte at a time until end of stream, then closes both streams on success,
            // so the caller must not reuse the stream.
            while ((ch = in.read()) != -1) {
                out.write(ch);
            }
            byte[] buff = out.toByteArray();
            out.close();
            in.close();
            return buff;
        } catch (IOException e) {
            // On an IOException the data read so far is discarded and null is returned.
            Plog.e(TAG, "InputStreamToBytes(), " + e.toString());
        }

        return null;
    }
}

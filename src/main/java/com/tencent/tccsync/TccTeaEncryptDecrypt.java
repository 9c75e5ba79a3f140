package com.tencent.tccsync;

import com.tencent.qqpim.sdk.core.comm.Global;
import com.tencent.wscl.wslib.platform.LibraryLoadUtil;

/**
 * 同步数据加密解密（native实现）
 * 
 */
public class TccTeaEncryptDecrypt {
    static {
        // Runs once, on first use of this class, so Global.CONTEXT and the library name must be
        // set before then. The load result is ignored; if it fails, every native method below
        // throws UnsatisfiedLinkError.
        LibraryLoadUtil.loadLibrary(SoTool.getLibName(), Global.CONTEXT);
    }

    /**
     * XXTea算法加密
     * 
     * @param xSrc
     *            要加密的数据
     * @param xKey
     *            加密用的密钥
     * @return 加密后的数据
     */
    public static native byte[] tccXXTeaEncrypt(byte[] xSrc, byte[] xKey);

    /**
     * XXTea算法解密
     * 
     * @param xSrc
     *            要解密的数据
     * @param xKey
     *            解密用的密钥
     * @return 解密后的数据
     */
    public static native byte[] tccXXTeaDecrypt(byte[] xSrc, byte[] xKey);

    /**
     * 加密数据。
     * 
     * @param byData
     *            需要加密的数据
     * @return 加密后的数据
     */
    public static native byte[] encrypt(byte[] byData);

    /**
     * 解密数据
     * 
     * @param byData
     *            需要解密的数据
     * @return 解密后的数据
     */
    public static native byte[] decrypt(byte[] byData);

    /**
     * 取得加密解密用的密钥
     * 
     * @return 密钥
     */
    public static native byte[] getXXTccTeaEncryptDecryptKey();
}

/*
 * Computes MD5 digests of strings (as UTF-8 bytes), byte arrays and whole files, and converts
 * between digest bytes and hex text. The String-returning helpers pass a digest method's result to
 * toHexString, so a null digest comes back as a null string.
 */
package com.tencent.wscl.wslib.common;

import com.tencent.wscl.wslib.platform.Plog;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Locale;

/**
 * MD5工具类：通过MessageDigest实现
 * 
 */
public class MD5Util {
	private static final String TAG = "MD5Util";
	public static final String UTF_8 = "UTF-8";
	private static final String HEXString = "0123456789abcdef";
	/**
	 * Lowercase lookup table indexed by nibble value 0–15; hexStringToBytes searches HEXString for
	 * each character instead.
	 */
	private static final char[] HEXDIGITS = HEXString.toCharArray();

	/**
	 * 使用MessageDigest算法加密字符串
	 * @param strSrc 待加密的字符串
	 * @return
	 */
	public static byte[] encrypt(String strSrc) {
		try {
			// Java platforms are required to support UTF-8, so the catch below is not reached in
			// practice.
			return encrypt(strSrc.getBytes(MD5Util.UTF_8));
		} catch (UnsupportedEncodingException e) {
			Plog.e(TAG, e.getMessage());
		}
		return null;
	}
	
	/**
	 * 使用MessageDigest算法加密byte数组
	 * @param bySrc 待加密的byte数组
	 * @return byte[]
	 */
	public static byte[] encrypt(byte[] bySrc) {
		byte[] byRet = null;
		try {

			// A new MessageDigest is created on every call, so threads never share digest state.
			MessageDigest vMD5 = MessageDigest.getInstance("MD5");
			vMD5.update(bySrc);
			byRet = vMD5.digest();
		} catch (NoSuchAlgorithmException ex) {
			Plog.e(TAG, "encrypt():" + ex.toString());
		}
		return byRet;
	}
	
	/**
	 * 根据文件路径生成整个文件的MD5值
	 * @param szFileName 文件全路径
	 * @return
	 */
	public  static byte[] encryptFile(String szFileName) {
		byte[] byRet = null;
		File fileObj = new File(szFileName);
		// For a missing path this returns null without opening anything.
		if (!fileObj.exists()) {
			return byRet;
		}

		FileInputStream in = null;
		try {
			in = new FileInputStream(szFileName);
			byte[] byBuffer = new byte[1024];  
			int len; 
			MessageDigest vMD5 = MessageDigest.getInstance("MD5");
			// The file is read in 1024-byte chunks, so it is never held in memory all at once, and
			// only the len bytes actually read are fed to the digest.
			while ((len = in.read(byBuffer)) != -1) {
				if (len > 0) {
					vMD5.update(byBuffer, 0, len);
				}
			}
           
			byRet = vMD5.digest();
		} catch (Exception e) {
			Plog.e(TAG, e.toString());
		} finally {
			// The stream is closed even when reading fails; any earlier exception has been logged
			// and leaves byRet null.
			if(in != null) {
				try {
					in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		return byRet;
	}

	/**
	 * 将字节数组转成16进制表示的字符串
	 * @param byTemp
	 * @return String  大写的字符串
	 */
	public static String toHexString(byte[] byTemp) {
		if(null == byTemp )
			return null;
		
		StringBuilder sb = new StringBuilder(byTemp.length * 3);
		int value;
		for (byte b : byTemp) {
			value = b;
		    // Bytes are signed, so masking is needed: b = -1 gives 255, which maps to "ff";
		    // without the mask, value >> 4 would be a negative index.
		    value &= 0xff;
		    sb.append(HEXDIGITS[value >> 4]);
		    sb.append(HEXDIGITS[value & 0x0f]);
		}
		// The output is uppercase and has two characters per byte, e.g. {0x0A, 0xFF} gives "0AFF".
		return sb.toString().toUpperCase(Locale.US);
	}
	
	/**
	 * 将16进制表示的字符串转成bye字节数组
	 * @param szSrc
	 * @return byte[]
	 */
	public static byte[]  hexStringToBytes(String szSrc)
	{
		byte[] byRet = null;
		
		if(null == szSrc || szSrc.equals(""))
			return byRet;
		
		// HEXString holds only lowercase digits, so "AB" must become "ab" before the lookup.
		szSrc = szSrc.toLowerCase(Locale.US);
		// Each pair of characters produces one byte.
		byRet = new byte[szSrc.length() / 2];
		char[] chars = szSrc.toCharArray();
		if(null == chars)
			return null;
		byte by = 0;
		int pos = 0;
		for(char c : chars)
		{
			int index = HEXString.indexOf(c);
						
			// Even positions supply the high nibble and odd positions the low nibble, which
			// completes and stores the byte; "1f" gives 0x10, then 0x10 | 0x0f = 0x1f, stored at
			// index 0.
			if(pos % 2 == 0)
			{
				by &= 0x00;
				by |= (byte) (index << 4);
			}	
			else
			{
				by |= index;
				byRet[pos / 2] = by;
			}				
			
			pos++;
		}
		
		return byRet;
	}
	
	/**
	 * 对字符串md5加密
	 * @param sData  
	 * @return String 16进制字符串
	 */
	public static String encryptString(String sData)
	{
		byte[] bytes = encrypt(sData);
		
		return toHexString(bytes);
	}
	
	/**
	 * 
	 * 对字节数组md5加密
	 * @param szdata 
	 * @return String
	 */
	public static String encrypt_bytes(byte[] szdata)
	{
		byte[] result_bytes = encrypt(szdata);
		
		return toHexString(result_bytes);
	}
	
	/**
	 * 
	 * 对整个文件的内容MD5加密
	 * @param szFileName 
	 * @return String 16进制字符串
	 */
	public static String encryptFromFile(String szFileName) {
		byte[] bytes = encryptFile(szFileName);
		
		return toHexString(bytes);
	}
	
}

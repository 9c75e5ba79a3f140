/*
 * Wraps TccTeaEncryptDecrypt encryption in two ways. The one-argument encrypt/decrypt pair uses
 * the library's own key. The keyed pair calls tccXXTeaEncrypt/tccXXTeaDecrypt with a
 * caller-supplied key. The string helpers encode or decode UTF-8 around one of these pairs, and
 * decryptStringToBytes first passes its input through MD5Util.hexStringToBytes. Failures are
 * logged through Plog and returned as null, never thrown. getProtocolKey returns the key that the
 * library supplies.
 */
package com.tencent.wscl.wslib.platform;

import com.tencent.tccsync.TccTeaEncryptDecrypt;
import com.tencent.wscl.wslib.common.MD5Util;

/**
 * 加密解密使用此类
 */
public class EncryptTool {

	static final private String TAG = "EncryptTool";
	

	/**
	 * 加密传入的数据
	 * @param data 待加密的数据
	 * @return 加密后的数据
	 */
    public static byte[] encrypt(byte [] data){
    	// Passes no key, so the library's built-in key is used, unlike encrypt(byte[], byte[]).
    	return TccTeaEncryptDecrypt.encrypt(data);
    }

	/**
	 * 解密传入的数据
	 * @param data 待解密的数据
	 * @return 解密后的数据
	 */
    public static byte[] decrypt(byte [] data) {
    	return TccTeaEncryptDecrypt.decrypt(data);    	
    }
    
    /**
     * A null string or a failed UTF-8 encoding yields null, and only the encoding failure is
     * logged.
     */
    public static byte[] encryptStringToBytes(String string){
		//String -> bytes -> bytes加密
    	byte [] ret = null;    	
    	byte[] data = null;
		if(string != null){
			try {
				data = string.getBytes("UTF-8");
			} catch (Exception e) {
				Plog.e(TAG, "encryptString string TO Bytes e = " + e.toString());
				data = null;
			}
			//加密
			if(data != null){
				ret = TccTeaEncryptDecrypt.encrypt(data);
			}
		}
    	return ret;
    }
    
    /**
     * Goes through encrypt(byte[], byte[]), so an empty string comes back as an empty, unencrypted
     * array, and a null string or key is logged and gives null.
     */
    public static byte[] encryptStringToBytes(String string,byte[] keyBytes){
    	byte [] ret = null;    	
    	byte[] data = null;
		if(string != null && keyBytes != null){
			try {
				data = string.getBytes("UTF-8");
			} catch (Exception e) {
				Plog.e(TAG, "encryptString string TO Bytes e = " + e.toString());
				data = null;
			}
			//加密
			if(data != null){
				ret = encrypt(data, keyBytes);
			}
		}
		else{
			Plog.e(TAG, "encryptStringToBytes data or key is null");
		}
    	return ret;
    }
    
    /**
     * Inverse of encryptStringToBytes(String): it decrypts with the library's key and then decodes
     * UTF-8, and each failing step is logged and returns null.
     */
    public static String decryptBytesToString(byte[] encryptedBytes){
		//解密
		String ret = null;   
		if(encryptedBytes == null){
			Plog.e(TAG, "decryptBytesToString data null");
			return ret;
		}

		byte[] plainBytes = TccTeaEncryptDecrypt.decrypt(encryptedBytes);		
		if(plainBytes == null){
			Plog.e(TAG, "decryptBytesToString decrypted data null");
			return ret;
		}
		
		try {
			ret = new String(plainBytes, "UTF-8");
		} catch (Exception e) {
			Plog.e(TAG, "decryptBytesToString Bytes to string e = " + e.toString());
			return null;
		}


    	return ret;

    }
    
    /**
     * Relies on decrypt(byte[], byte[]), so its empty-input and length rules apply; a null result
     * there simply leaves null here.
     */
    public static String decryptBytesToString(byte[] encryptedBytes,byte[] keyBytes){
		String ret = null;   
		if(keyBytes != null && encryptedBytes != null){
			//解密
			byte[] plainBytes = decrypt(encryptedBytes, keyBytes);		
			if(plainBytes != null){
				try {
					ret = new String(plainBytes,"UTF-8");
				} catch (Exception e) {
					Plog.e(TAG, "decryptBytesToString Bytes to string e = " + e.toString());
					return null;
				}				
			}
		}
		else{
			Plog.e(TAG, "decryptBytesToString data or key is null");
		}
    	return ret;

    }

    /**
     * Any exception from the hex conversion or the keyed decryption is caught and logged, and null
     * is returned.
     */
    public static byte[] decryptStringToBytes(String encryptedString, byte[] keyBytes){
    	byte [] plainBytes = null;    
    	byte[] encryptedBytes = null;
		if(keyBytes != null && encryptedString != null) {
			//String -> bytes -> 解密
			try {
				encryptedBytes = MD5Util.hexStringToBytes(encryptedString);
				plainBytes = decrypt(encryptedBytes, keyBytes);
			} catch (Exception e) {
				Plog.e(TAG, "decryptStringToBytes Exception = " + e.toString());
			}
		}
		else{
			Plog.e(TAG, "decryptStringToBytes data or key is null");
		}

    	return plainBytes;

    }
    
	/**
	 * 加密数据
	 * @param data 要加密的数据
	 * @param key 密钥
	 * @return 加密后的数据, 失败返回null
	 */
	static public byte[] encrypt(byte[] data, byte[] key) {

		byte[] encryptedData = null;
		if (data == null || key == null) {
			Plog.e(TAG, "encrypt data or key null");
			return encryptedData;
		}
		// An empty input comes back as the same array rather than as ciphertext.
		if (data.length == 0) {
			Plog.e(TAG, "encrypt data len is 0");
			return data;
		}

		try {
			encryptedData = TccTeaEncryptDecrypt.tccXXTeaEncrypt(data,key);
		} catch (Exception e) {
			Plog.e(TAG, "encrypt data length " + data.length + ", err:"+ e.toString());
			return null;
		}


		return encryptedData;

	}

	/**
	 * 解密数据
	 * @param data 要解密的数据
	 * @param key 密钥
	 * @return 解密后的数据, 失败返回null
	 */
	static public byte[] decrypt(byte[] data, byte[] key) {

		byte[] decryptedData = null;
		if (data == null || key == null) {
			Plog.e(TAG, "decrypt data or key null");
			return decryptedData;
		}
		if (data.length == 0) {
			Plog.e(TAG, "decrypt(): data.length == 0");
			return data;
		}

		// Lengths that are not a multiple of 4 are refused before the library is called: a 10-byte
		// input gives 10 % 4 = 2 and returns null.
		if (data.length % 4 != 0) {
			Plog.d(TAG, "decrypt(): data.length " + data.length);
			return decryptedData;
		}

		try {
			decryptedData = TccTeaEncryptDecrypt.tccXXTeaDecrypt(data,key);
		} catch (Exception e) {
			e.printStackTrace();
			Plog.e(TAG, "decrypt data length " + data.length + ", err:"+ e.getMessage());
			return null;
		}
		return decryptedData;
	}

	/**
	 * 获取加解密数据协议密钥
	 */
	public static byte[] getProtocolKey() {
		// Returned exactly as the library gives it; this class adds no caching.
		return TccTeaEncryptDecrypt.getXXTccTeaEncryptDecryptKey();
	}

}

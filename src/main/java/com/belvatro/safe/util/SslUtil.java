/*
 * Declares native string encryption and decryption entry points. The static block loads the aes128
 * native library when the class is first initialized, before any of these calls can run.
 */
package com.belvatro.safe.util;

import unnamed.NativeLoader;

public class SslUtil {
	
	static{
		NativeLoader.loadLibrary("aes128");
	}
	
	public static native String data_to_encrypt(String data);
	public static native String data_to_decrypt(String data,int count);
	
	public static native String data_to_encrypt_with_seed(String data,String seed);
	public static native String data_to_decrypt_with_seed(String data,String seed,int count);
}

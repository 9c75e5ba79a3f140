/*
 * Loads a native library, first from a lib directory next to the app's cache directory and then by
 * plain name through System.loadLibrary. It returns false only when that final System.loadLibrary
 * call throws.
 */
package com.tencent.wscl.wslib.platform;

import android.content.Context;

import java.io.File;

/**
 * so 加载工具类
 */
public class LibraryLoadUtil {

	/**
	 * 加载so库
	 */
	public static boolean loadLibrary(String inputlibName, Context c) {
		boolean ret = false;
		String dir = "";
		String libName = inputlibName;
		try {
			dir = c.getCacheDir().toString();
			if (dir.endsWith("/")) {
				dir = dir.substring(0, dir.length() - 2);
			}
			// Turns a cache path such as /data/data/pkg/cache into /data/data/pkg/lib/ by dropping
			// the last segment. A path with no slash leaves dir empty and goes straight to
			// System.loadLibrary.
			int pos = dir.lastIndexOf('/');
			if (pos != -1) {
				dir = dir.substring(0, pos);
				dir = dir + "/lib/";
			} else {
				dir = "";
			}
		} catch (Throwable e) {
			dir = "/data/data/" + c.getPackageName() + "/";
			e.printStackTrace();
		}
		if (dir.length() != 0) {
			boolean bLoaded = false;
			File soFile = new File(dir + libName);
			if (soFile.exists()) {
				try {
					System.load(dir + libName);
					bLoaded = true;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			}

			// Name variants build on each other: for "foo" the files checked are foo, then foo.so,
			// then libfoo.so.
			if (!bLoaded && !libName.endsWith(".so")) {
				libName = libName + ".so";
				soFile = new File(dir + libName);
				if (soFile.exists()) {
					try {
						System.load(dir + libName);
						bLoaded = true;
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			if (!bLoaded && !libName.startsWith("lib")) {
				libName = "lib" + libName;
				soFile = new File(dir + libName);
				if (soFile.exists()) {
					try {
						System.load(dir + libName);
						bLoaded = true;
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}

			if (!bLoaded) {
				try {
					// Uses the caller's original name, not the variant built above.
					System.loadLibrary(inputlibName);					
				} catch (Throwable e) {
					e.printStackTrace();
					return ret;
				}				
			}
		} else {
			try {				
				System.loadLibrary(libName);					
			} catch (Throwable e) {
				e.printStackTrace();
				return ret;
			}			
		}
		
		return true;
	}
}

/*
 * Sets up native crash logging: the static block loads the CrashLog library, and initCrashReport
 * gives the native side a new timestamped file under a fixed directory on external storage,
 * deleting the oldest log once ten or more exist. A stored flag brackets the native setup, so a
 * launch that crashed during it leaves the flag set and later launches skip crash logging.
 */
package com.belvatro.safe.common;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import unnamed.GuideStateChecker;

public class SOCrash {
	private static boolean initSuccess;
	private static boolean initError;
	private static final String CRASH_DIR = android.os.Environment.getExternalStorageDirectory().getPath() + "/com.belvatro.safe/soCrash";
	/**
	 * 日志文件的最大数量
	 */
	private static final int MAX_LOG_FILE = 10;
	
	public static final String SO_CRASH_ERROR = "soCrash_error";
	
	static {
		//default assume load library fail
		initError = true;
		try {
			System.loadLibrary("CrashLog");
			initError = false;
		} catch (Throwable t) {
			//load library fail
		}
		initSuccess = false;
	}
	
	private native static void _initCrashReport(String logFile,boolean profiler);
	
	public native static void doCrash();
	
	/**
	 * 得到所有的 日志文件 
	 * @return 日志文件列表，没有文件时为 null
	 */
	public static List getAllLog(Context c) {
		File logDir = new File(CRASH_DIR);
		if (!logDir.exists()) {
			logDir.mkdir();
		}
		List l = new ArrayList();
		File[] files = logDir.listFiles();
		if (files != null) {
			for (File f : files) {
				l.add(f);
			}
		}
		return l.isEmpty() ? null : l;
	}
	
	/**
	 * 初始化 so 崩溃日志记录
	 */
	public static void initCrashReport(Context c) {
		if (initSuccess || initError){
			return;
		}
		//判断是否崩溃过
		if (GuideStateChecker.getBoolean(c, SO_CRASH_ERROR, false)) {
			return;
		}
		
		// Set before the native call and cleared after it; if the native call kills the process,
		// the flag stays true and the check above returns early from then on.
		GuideStateChecker.putBoolean(c, SO_CRASH_ERROR, true);
		String logPath = nextLogFilePath(c);
		if (logPath != null) {
			_initCrashReport(logPath, false);
			// A null path leaves initSuccess false, so a later call tries again.
			initSuccess = true;
		}
		GuideStateChecker.putBoolean(c, SO_CRASH_ERROR, false);
	}
	
	/**
	 * 把崩溃信息保存的文件的路径转换成字符串形式返回
	 * @return 崩溃信息文件的路径
	 */
	private static String nextLogFilePath(Context c) {
		File file = new File(CRASH_DIR);
		if (!file.exists()) {
			file.mkdirs();
		}
		File[] files = file.listFiles();
		List fs = new ArrayList();
		if (null == files) {
			return null;
		}
		
		//遍历CRASH_DIR目录里所有文件的时间戳
		for (File f : files) {
			String name = f.getName(); 
			if (name.startsWith("SO_Crash_")) {
				try {
					fs.add(Long.parseLong(name.substring("SO_Crash_".length())));
				} catch (NumberFormatException e) {
				}
			}
		}
		
		Collections.sort(fs);
		// Sorting as numbers puts the oldest first; names whose suffix is not a number were
		// skipped and are never deleted here.
		if (fs.size() >= MAX_LOG_FILE) {
			File oldest = new File(file, "SO_Crash_" + fs.get(0));
			oldest.delete();
		}
		
		file = new File(file, "SO_Crash_" + System.currentTimeMillis());
		return file.getAbsolutePath();
	}
}

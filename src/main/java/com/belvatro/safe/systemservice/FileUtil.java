/*
 * Reads small files whole and keeps per-process marker files. The byte reader loads a file in
 * 256-byte chunks, the char overload cuts that text at a given end character, and getProcessName
 * applies it to /proc/<pid>/cmdline. getRemotePid walks every pid and matches its name against the
 * package name plus ":remote_main". hasFileMark checks for /data/tyu_<pid> and creates it when it
 * is absent, so for a given pid the first call returns false and later calls return true.
 */
package com.belvatro.safe.systemservice;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;

public class FileUtil {

	private static final int BYTE_BUFFER_SIZE = 256;

	/**
	 * Does nothing if the marker already exists; a failed create is printed and swallowed, so the
	 * caller cannot tell whether the mark was made.
	 */
	public static void createFileMark(int pid) {
		File f = new File("/data/tyu_" + pid);
		if (!f.exists()) {
			try {
				f.createNewFile();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String getProcessName(int pid){
		String ret = null;
		if(ret == null){
			try {
				// cmdline separates arguments with NUL bytes, so cutting at the first '\0' keeps
				// only the process name; an unreadable file gives null.
				ret = readFile("/proc/"+pid+"/cmdline", '\0');
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return ret;
	}

	/**
	 * Reads the file and returns its text up to the first occurrence of endChar.
	 */
	public static String readFile(String filename,char endChar){
		String ret;
		byte[] data = readFile(filename);
		if(data!=null){
			for(int i=0;i<data.length;i++){
				// The char and the signed byte are both widened to int, so an end character above
				// 127 never matches. Example: the bytes "com.x\0-v" give "com.x".
				if(endChar==data[i]){
					ret = new String(data, 0, i);
					return ret;
				}
			}
			// With no end character found, all of the data is decoded with the platform default
			// charset.
			ret = new String(data);
			return ret;
		}else{
			return null;
		}
	}
	
	public static byte[] readFile(String filename){
		byte[] bytes = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream(BYTE_BUFFER_SIZE);
		byte[] buf = new byte[BYTE_BUFFER_SIZE];
		FileInputStream in = null;
		
		try {
			in = new FileInputStream(filename);
				
			int count = 0;
			
			while(true){
				
				count = in.read(buf);
				if(count<=0){
					break;
				}
				buffer.write(buf, 0, count);
			}
			in.close();
			// bytes is set only after a full read, so any failure, such as a missing file or no
			// permission, returns null rather than partial data, while an empty file gives an
			// empty array.
			bytes = buffer.toByteArray();
			
		} catch (Exception e) {
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (Exception e) {
				}
			}
		}
		return bytes;
	}
	
	public static int getRemotePid(Context context) {
		// Stays -1 when no process matches or when the reflective lookup or call throws.
		int ret = -1;
		try {
			java.lang.reflect.Method method = android.os.Process.class
					.getDeclaredMethod("getPids", new Class[] { String.class,
							int[].class });
			int[] pids = (int[]) method.invoke(null, "/proc", null);
			for (int i = 0; i < pids.length; i++) {
				int pid = pids[i];
				String pname = getProcessName(pid);
				if (pname != null) {
					if (pname.equals(context.getPackageName() + ":remote_main")) {
						ret = pid;
						// Stops at the first match, so the lowest-indexed matching pid in the
						// returned array wins.
						break;
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	
	public static boolean hasFileMark(int pid) {
		File f = new File("/data/tyu_" + pid);
		boolean result = false;
		if (f.exists()) {
			Log.w(f.getAbsoluteFile().toString(), "has marked");
			result = true;
		} else {
			Log.w(f.getAbsoluteFile().toString(), "has no mark");
			// Because pids are reused, a marker left by an earlier process with the same pid makes
			// a new process look already marked.
			createFileMark(pid);
			result = false;
		}
		return result;
	}
}

/*
 * Reads and writes whole files as byte arrays, deletes files on the calling thread or on a new
 * one, and checks whether external storage is mounted. The read and write methods report failure
 * as null or false and log exceptions through Plog instead of throwing.
 */
package com.tencent.wscl.wslib.platform;

import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 文件存取工具类
 */
public class FileUtils{
	private static final String TAG = "FileUtils";
	/**
	 * 写文件
	 * @return true:成功; false:失败
	 */
	public static boolean saveFileToSD(String filePathWithName, byte[] data){
		// Returns false for an empty path, for null data, or for a path with no parent such as a
		// bare file name. Missing parent directories are created, and an existing file is
		// overwritten.
		boolean bWriteFile = false;
		if (TextUtils.isEmpty(filePathWithName) || data == null) {
			return bWriteFile;
		}
		
	       File destFile = new File(filePathWithName);
	       File destDir = destFile.getParentFile();
	       if (destDir == null) {
	    	   return bWriteFile;
	       }
	       
	       if (!destDir.exists()) {
	    	   destDir.mkdirs();
	       }

		FileOutputStream fs = null;
		BufferedOutputStream bs = null;

		   try {
			    fs = new FileOutputStream(destFile);
			    bs = new BufferedOutputStream(fs);
				bs.write(data);
				// Set only after the whole array has been handed to the stream, so an exception
				// before this point leaves the result false.
				bWriteFile = true;
				
			} catch (Exception e) {
				Plog.e(TAG, "saveFileToSD():" + e.toString());
			} finally{
				try {
					if (bs != null) {
						bs.close();
					}
					
					if (fs != null) {
						fs.close();
					}
				} catch (Exception e) {
					Plog.e(TAG, "saveFileToSD():" + e.toString());
				}
			}
			return bWriteFile;
	}

	/**
	 * 读文件
	 *     
	 * @param  filePathWithName 
	 * @return byte[]
	 */
	public static byte[] readFileFromSD(String filePathWithName) {
		byte[] b = null;
		if (TextUtils.isEmpty(filePathWithName)) {
			return b;
		}
		
		File srcFile = new File(filePathWithName);
 	    if ((null == srcFile) || (!srcFile.exists())){
 	       return b;
 	    }
 	    
		FileInputStream fis = null;
		ByteArrayOutputStream bos = null;
		
		try {
			fis = new FileInputStream(srcFile);
			bos = new ByteArrayOutputStream();
			
	        // Copies the file into memory in 32 KB chunks, so the whole file must fit in the heap.
	        // An existing empty file yields a zero-length array, and a missing file yields null.
	        byte[] byteContainer = new byte[32*1024];  
	        int bytesReaded = 0;
	        while ((bytesReaded = fis.read(byteContainer)) !=-1) {  
	            bos.write(byteContainer, 0, bytesReaded);  
	        }
			b = bos.toByteArray();			
		} catch (Exception e) {
			Plog.e(TAG, "readFileFromSD():" + e.toString());
		} finally{
			try {
				if (fis != null) {
					fis.close();
				}

				if (bos != null) {
					bos.close();
				}
			} catch (Exception e){
				Plog.e(TAG, "readFileFromSD():" + e.toString());
			}
		}

		return b;
	}

    public static void deleteFileSync(String filepath){
    	File mediaPlayFile = new File(filepath);
    	if(mediaPlayFile.exists()){	
    		mediaPlayFile.delete();
    	}
    }
    
    /**
     * Starts a new thread for each call and reports nothing back, so the caller cannot tell when
     * or whether the file is gone.
     */
    public static void deleteFileAsync(final String filepath){


		new Thread(new Runnable(){
			@Override

			public void run(){
				deleteFileSync(filepath);
			}
		}).start();
    }
    
    public static boolean hasStorageCard() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

}

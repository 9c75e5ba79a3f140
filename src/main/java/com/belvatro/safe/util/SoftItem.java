/*
 * Holds one installed app's details, either filled from the app-info service for a package name or
 * restored from a Java object stream. Serialization is done by hand: writeObject puts each field
 * into the stream in a fixed order, and readObject reads them back in that same order, so the two
 * methods must change together. The four-slot types array is transient but still travels in that
 * stream. The isAddApp, isDangerApp, isOfficial and isVirusApp checks each read one slot of it.
 */
package com.belvatro.safe.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.PackageSizeUtil;
import unnamed.PinyinUtil;

public class SoftItem implements Serializable {
	private static final long serialVersionUID = 9071368710066695008L;
	public String PackageName = "";
	public String versionName = "";
	public String versionFormatStr = "";
	public int versionCode = 0;
	public String name = "";
	public long installTime = 0;
	public long size = 0;
	public String formatSize = "";
	public String hanyuPinyinString = "";
	public String sourceDir = "";
	public long useTimes = 0;
	public String appUninSum = "0";
	public String appUninRate = "0";
	public transient Drawable icon;
	public boolean isInstall = true;
	public boolean isSystemApp = false; 
	public int isInternetWhite = 0; //是否网络白名单
	public boolean isAnGuanPackage = false;
	/**
	 * Four classification slots, each stored in the stream as one unsigned byte, so only values
	 * from 0 to 255 survive a write and read.
	 */
	public transient int[] types = new int[4];
	
	public SoftItem(){
		
	}
	
	/**
	 * Looks the package up through AppInfoManager. When no info comes back, every field keeps its
	 * default, so PackageName stays empty rather than taking the argument.
	 */
	public SoftItem(Context context, String packageName){
		AppInfo info = AppInfoManager.getAppInfoManager(context).getAppInfo(packageName);
		if(info != null){
            this.name = info.loadLabel(null);
            // The pinyin form is derived from the label just loaded, so it must come after the
            // name assignment.
            this.hanyuPinyinString = PinyinUtil.toPinyin(name);
            this.PackageName = packageName;
            this.versionCode = info.vcode;
            this.versionName = info.version;
            this.sourceDir = info.sourcePath;
            this.isSystemApp = info.isSystem;
            this.installTime = info.getInstalltime();
            this.size = PackageSizeUtil.getPackageSize(packageName);
		}
	}
	
	/**
	 * The stream carries raw values without field names, so each read here must match the type and
	 * position of the matching write in writeObject. Reading a long where an int was written would
	 * shift every field after it.
	 */
	private void readObject(ObjectInputStream in) throws IOException{
		Log.d("yyy", "read PackageName");
		PackageName = in.readUTF();
		
		Log.d("yyy", "read versionName");
		versionName = in.readUTF();
		
		Log.d("yyy", "read versionFormatStr");
		versionFormatStr = in.readUTF();

		Log.d("yyy", "read versionCode");
		versionCode = in.readInt();
		
		Log.d("yyy", "read name" + name);
		name = in.readUTF();
		
		Log.d("yyy", "read installTime");
		installTime = in.readLong();
		
		Log.d("yyy", "read size");
		size = in.readLong();
		
		Log.d("yyy", "read formatSize");
		formatSize = in.readUTF();
		
		Log.d("yyy", "read hanyuPinyinString");
		hanyuPinyinString = in.readUTF();
		
		Log.d("yyy", "read sourceDir" + sourceDir);
		sourceDir = in.readUTF();

		Log.d("yyy", "read useTimes");
		useTimes = in.readLong();
		
		Log.d("yyy", "read appUninSum");
		appUninSum = in.readUTF();
		
		Log.d("yyy", "read appUninRate");
		appUninRate = in.readUTF();
		
		Log.d("yyy", "read isInstall");
		isInstall = in.readBoolean();

		Log.d("yyy", "read isSystemApp");
		isSystemApp = in.readBoolean();
		
		Log.d("yyy", "read isInternetWhite");
		// The value was written as a single byte and read() returns it unsigned, so only values
		// from 0 to 255 come back unchanged; for example, 1 comes back as 1.
		isInternetWhite = in.read();
		
		Log.d("yyy", "read isAnGuanPackage");
		isAnGuanPackage = in.readBoolean();
		
		Log.d("yyy", "read types");
		// transient fields are not initialized during deserialization
		if(types == null){
			types = new int[4];
		}
		for(int i=0;i<4;i++){
			types[i] = in.read();
		}
		
		Log.d("yyy", "read SoftItem end");
	}
	
	/**
	 * writeUTF needs a non-null string whose encoded form fits in 65535 bytes, so every String
	 * field must be non-null before serializing. The empty-string defaults keep that true unless
	 * other code assigns null.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException{
		Log.d("yyy", "write PackageName" + PackageName);
		out.writeUTF(PackageName);
		
		Log.d("yyy", "write versionName" + versionName);
		out.writeUTF(versionName);

		Log.d("yyy", "write versionFormatStr" + versionFormatStr);
		out.writeUTF(versionFormatStr);
		
		Log.d("yyy", "write versionCode");
		out.writeInt(versionCode);
		
		Log.d("yyy", "write name" + name);
		out.writeUTF(name);
		
		Log.d("yyy", "write installTime");
		out.writeLong(installTime);
		
		Log.d("yyy", "write size");
		out.writeLong(size);

		Log.d("yyy", "write formatSize" + formatSize);
		out.writeUTF(formatSize);
		
		Log.d("yyy", "write hanyuPinyinString" + hanyuPinyinString);
		out.writeUTF(hanyuPinyinString);
		
		Log.d("yyy", "write sourceDir" + sourceDir);
		out.writeUTF(sourceDir);
		
		Log.d("yyy", "write useTimes");
		out.writeLong(useTimes);
		
		Log.d("yyy", "write appUninSum" + appUninSum);
		out.writeUTF(appUninSum);
		
		Log.d("yyy", "write appUninRate" + appUninRate);
		out.writeUTF(appUninRate);
		
		Log.d("yyy", "write isInstall");
		out.writeBoolean(isInstall);

		Log.d("yyy", "write isSystemApp");
		out.writeBoolean(isSystemApp);
		
		Log.d("yyy", "write isInternetWhite");
		out.write(isInternetWhite);
		
		Log.d("yyy", "write isAnGuanPackage");
		out.writeBoolean(isAnGuanPackage);
		
		Log.d("yyy", "write types");
		// Writes exactly four slots, so types must have at least four elements; readObject reads
		// back the same four.
		for(int i=0;i<4;i++){
			out.write(types[i]);
		}
		
		Log.d("yyy", "write SoftItem end");
	}
	
	//安装广告
	public boolean isAddApp(){
		// Slot 2 must equal 1; any other value, including the default 0, gives false.
		if(types[2] == 1){
			return true;
		}
		return false;
	}
	//风险风险
	public boolean isDangerApp(){
		// Slot 0 is shared with isVirusApp: the value 1 answers here and 2 answers there, so at
		// most one of the two is true.
		if(types[0] == 1){
			return true;
		}
		return false;
	}
	//官方
	public boolean isOfficial(){
		// Only the value 2 in slot 1 counts; for example, 1 returns false.
		if(types[1] == 2){
			return true;
		}
		
		return false;
	}
	//是否病毒程序
	public boolean isVirusApp(){
		// True only when slot 0 equals 2; the value 1 in that slot is handled by isDangerApp
		// instead.
		if(types[0] == 2){
			return true;
		}
		
		return false;
	}
	
}

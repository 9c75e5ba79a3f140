/*
 * Describes one installed app for a software-management list and persists it through Java
 * serialization with a hand-written stream format. The context constructor fills the identity,
 * version, install-time, pinyin and size fields; the other fields keep their defaults until other
 * code sets them. writeObject and readObject handle the same fields in the same fixed order, with
 * no default serialization, so the two must change together. Icon and isTrojan are not in the
 * stream, so after reading the icon is null and isTrojan is false.
 */
package com.belvatro.safe.softwaremanage.model;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.coreservice.appinfo.AppInfoManager;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

import unnamed.PackageSizeUtils;
import unnamed.PinyinUtils;

/**
 * 应用软件条目
 */
public class SoftItem implements Serializable {

	/**
	 * Streams carry this identifier; changing it makes earlier streams fail to deserialize with
	 * InvalidClassException.
	 */
	private static final long serialVersionUID = 9071368710066695008L;

	/**
	 * 包名
	 */
	public String PackageName = "";
	
	/**
	 * 程序版本
	 */
	public String versionName = "";
	
	/**
	 * 格式化版本信息
	 */
	public String versionFormatStr = "";
	
	/**
	 * 当前版本号
	 */
	public int versionCode = 0;

	/**
	 * 程序名称
	 */
	public String name = "";

	/**
	 * 程序图标
	 */
	public transient Drawable icon;

	/**
	 * 安装时间
	 */
	public long installTime = 0;

	/**
	 * 大小
	 */
	public long size = 0;

	/**
	 * 格式化大小
	 */
	public String formatSize = "";

	/**
	 * 拼音拼接后的字符串
	 */
	public String hanyuPinyinString = "";

	/**
	 * 是否是恶意软件
	 */
	public boolean isTrojan;

	/**
	 * APK路径
	 */
	public String sourceDir = "";

	/**
	 * 使用频率
	 */
	public long useTimes = 0;

	/**
	 * 卸载次数
	 */
	public String appUninSum = "0";

	/**
	 * 卸载比例
	 */
	public String appUninRate = "0";

	/**
	 * 是否已安装
	 */
	public boolean isInstall = true;

	/**
	 * 是否系统应用
	 */
	public boolean isSystemApp = false;

	/**
	 * Serialized as a single byte, so only values 0 to 255 survive a round trip; 300 would come
	 * back as 44.
	 */
	public int isInternetWhite = 0;

	/**
	 * These checks compare slots 0, 1 and 2 of types against fixed codes; slot 3 is serialized but
	 * not read here.
	 */
	public boolean isDangerApp() {
		return types[0] == 1;
	}

	public boolean isOfficial() {
		return types[1] == 2;
	}

	public boolean isAddApp() {
		return types[2] == 1;
	}

	public boolean isVirusApp() {
		return isTrojan;
	}

	public void setIsVirusApp(boolean virusApp){
		isTrojan = virusApp;
	}

	/**
	 * 是否是安管自己的包
	 */
	public boolean isAnGuanPackage = false;

	/**
	 * 0为危险应用，1为官方应用，2为恶意广告应用
	 */
	public transient int[] types = new int[4];

	public SoftItem(){}

	/**
	 * When the lookup returns null the item keeps every default, including an empty package name
	 * and isInstall true. The size comes from a separate per-package call, not from the app info.
	 */
	public SoftItem(Context context,String packageName) {
		AppInfo info = AppInfoManager.getAppInfoManager(context).getAppInfo(packageName);
		if (info != null){
			this.name = info.loadLabel(null);
			this.hanyuPinyinString = PinyinUtils.toPinyin(name);
			this.PackageName = packageName;
			this.versionCode = info.vcode;
			this.versionName = info.version;
			this.sourceDir = info.sourcePath;
			isSystemApp = info.isSystem;
			installTime = info.getInstalltime();
			this.size = PackageSizeUtils.getPackageSize(packageName);
		}

	}

	/**
	 * The stream has no field names, so reordering or adding a field on only one side shifts every
	 * later value.
	 */
	private void readObject(ObjectInputStream in) throws IOException {
		Log.d("yyy","read PackageName");
		PackageName = in.readUTF();
		Log.d("yyy","read versionName");
		versionName = in.readUTF();
		Log.d("yyy","read versionFormatStr");
		versionFormatStr = in.readUTF();
		Log.d("yyy","read versionCode");
		versionCode = in.readInt();
		Log.d("yyy","read name" + name);
		name = in.readUTF();
		Log.d("yyy","read installTime");
		installTime = in.readLong();
		Log.d("yyy","read size");
		size = in.readLong();
		Log.d("yyy","read formatSize");
		formatSize = in.readUTF();
		Log.d("yyy","read hanyuPinyinString");
		hanyuPinyinString = in.readUTF();
		Log.d("yyy","read sourceDir" + sourceDir);
		sourceDir = in.readUTF();
		Log.d("yyy","read useTimes");
		useTimes = in.readLong();
		Log.d("yyy","read appUninSum");
		appUninSum = in.readUTF();
		Log.d("yyy","read appUninRate");
		appUninRate = in.readUTF();
		Log.d("yyy","read isInstall");
		isInstall = in.readBoolean();
		Log.d("yyy","read isSystemApp");
		isSystemApp = in.readBoolean();
		Log.d("yyy","read isInternetWhite");
		isInternetWhite = in.read();
		Log.d("yyy","read isAnGuanPackage");
		isAnGuanPackage = in.readBoolean();
		Log.d("yyy","read types");
		// transient field initializers do not run on deserialization
		types = new int[4];
		for (int i = 0; i < 4; i++) {
			// read() returns one unsigned byte, so each slot comes back in 0 to 255; a slot
			// written as -1 reads back as 255.
			types[i]=in.read();
		}
		Log.d("yyy","read SoftItem end");
	}

	/**
	 * writeUTF throws NullPointerException on null and UTFDataFormatException above 65535 encoded
	 * bytes, so every string field must be non-null and within that size.
	 */
	private void writeObject(ObjectOutputStream out) throws IOException {
		Log.d("yyy","write PackageName" + PackageName);
		out.writeUTF(PackageName);
		Log.d("yyy","write versionName" + versionName);
		out.writeUTF(versionName);
		Log.d("yyy","write versionFormatStr" + versionFormatStr);
		out.writeUTF(versionFormatStr);
		Log.d("yyy","write versionCode");
		out.writeInt(versionCode);
		Log.d("yyy","write name" + name);
		out.writeUTF(name);
		Log.d("yyy","write installTime");
		out.writeLong(installTime);
		Log.d("yyy","write size");
		out.writeLong(size);
		Log.d("yyy","write formatSize" + formatSize);
		out.writeUTF(formatSize);
		Log.d("yyy","write hanyuPinyinString" + hanyuPinyinString);
		out.writeUTF(hanyuPinyinString);
		Log.d("yyy","write sourceDir" + sourceDir);
		out.writeUTF(sourceDir);
		Log.d("yyy","write useTimes");
		out.writeLong(useTimes);
		Log.d("yyy","write appUninSum" + appUninSum);
		out.writeUTF(appUninSum);
		Log.d("yyy","write appUninRate" + appUninRate);
		out.writeUTF(appUninRate);
		Log.d("yyy","write isInstall");
		out.writeBoolean(isInstall);
		Log.d("yyy","write isSystemApp");
		out.writeBoolean(isSystemApp);
		Log.d("yyy","write isInternetWhite");
		out.write(isInternetWhite);
		Log.d("yyy","write isAnGuanPackage");
		out.writeBoolean(isAnGuanPackage);
		Log.d("yyy","write types");
		// Exactly four entries are written, so types needs at least four slots; only each value's
		// low 8 bits are stored.
		for (int i = 0; i < 4; i++) {
			out.write(types[i]);
		}
		Log.d("yyy","write SoftItem end");
	}

}

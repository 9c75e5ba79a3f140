/*
 * Holds one scan verdict for an installed package or an APK file and carries it across Binder
 * through a Parcel. A Trojan is built from an AppInfo, from explicit values, or from a Parcel
 * through TrojanCreator. Its level is then classified against the TrojansCenter thresholds, and
 * isValid decides whether a stored verdict still applies to an app.
 */
package com.belvatro.coreservice.safe;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.coreservice.appinfo.AppInfo;
import com.belvatro.sdks.AgjScanEngine;

import unnamed.TrojanCreator;

public class Trojan implements Parcelable
{
	public static final Parcelable.Creator CREATOR = new TrojanCreator();
		
	public String mPname;
	public String mName;
	public boolean mIsApk;
	public int mLevel;
	public String mDes;
	public String mSpiteList;
	public long mInstallTime;
	public int mVer;
	
	public int describeContents()
	{
		return 0;
	}
	
	/**
	 * Reads fields in the same order writeToParcel writes them. Adding a field means changing both
	 * methods together, or every later field is misread.
	 */
	private Trojan(Parcel parcel)
	{
		mPname = parcel.readString();
		mName = parcel.readString();
		mIsApk = parcel.readByte() != 0;
		mLevel = parcel.readInt();
		mDes = parcel.readString();
		mSpiteList = parcel.readString();
		mInstallTime = parcel.readLong();
		mVer = parcel.readInt();
	}
	
	/**
	 * The creator argument is unused; it only gives TrojanCreator a public route to the private
	 * Parcel constructor.
	 */
	public Trojan(Parcel parcel, TrojanCreator creator)
	{
		this(parcel);
	}
	
	public Trojan(AppInfo appInfo){
		// APK files are keyed by their source path and installed apps by package name, so mPname
		// can hold either.
		this.mPname = appInfo.apkFile?appInfo.sourcePath:appInfo.pname;
		this.mName = appInfo.loadLabel(null);
		this.mIsApk = appInfo.apkFile;
		this.mLevel = appInfo.getSpite();
		this.mDes = appInfo.getDes();
		this.mSpiteList = appInfo.getSpiteList();
		this.mInstallTime = appInfo.getInstalltime();
		// Stamps the verdict with the current scan library version, which isValid compares later.
		this.mVer = AgjScanEngine.getBgLibVer();
	}
	
	public Trojan(String G_PN_K, String appName, boolean isApk, int appLevel, String appdes, String appSpiteList, long lastUpdateTime, int virusLibVersion){
		this.mPname = G_PN_K;
		this.mName = appName;
		this.mIsApk = isApk;
		this.mLevel = appLevel;
		this.mDes = appdes;
		this.mSpiteList = appSpiteList;
		this.mInstallTime = lastUpdateTime;
		this.mVer = virusLibVersion;
	}

	public boolean isTrojan() {
		return this.mLevel >= TrojansCenter.TROJAN_LEVEL_TROJAN;
	}

	/**
	 * True for levels from -9 to 0. For example, 0 (safe) and -1 (unknown) count as safe, 1 and
	 * 100 count as trojan, and -10 or lower counts as danger.
	 */
	public boolean isSafe() {
		return (this.mLevel < TrojansCenter.TROJAN_LEVEL_TROJAN)
				&& (this.mLevel > TrojansCenter.TROJAN_LEVEL_DANGER);
	}
	
	public boolean isDanger() {
		return this.mLevel <= TrojansCenter.TROJAN_LEVEL_DANGER;
	}
	
	/**
	 * A stored verdict stops applying once the AppInfo reports a different install time or the
	 * scan library version has changed.
	 */
	public boolean isValid(AppInfo appInfo) {
		return (appInfo.getInstalltime() == this.mInstallTime)
				&& (this.mVer == AgjScanEngine.getBgLibVer());
	}
	
	public void writeToParcel(Parcel parcel, int flags)
	{
			parcel.writeString(mPname);
			parcel.writeString(mName);
			parcel.writeByte((byte)(mIsApk?1:0));
			parcel.writeInt(mLevel);
			parcel.writeString(mDes);
			parcel.writeString(mSpiteList);
			parcel.writeLong(mInstallTime);
			parcel.writeInt(mVer);
	}
}

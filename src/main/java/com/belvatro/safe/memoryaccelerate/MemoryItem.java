/*
 * Holds one list entry's data: a name, an icon resource id, a size value with its formatted text,
 * title and checked flags, and two list indexes. Everything is exposed as public fields plus
 * getters and setters. The entry is Parcelable: writeToParcel flattens the fields, and the static
 * CREATOR rebuilds an instance from a Parcel.
 */
package com.belvatro.safe.memoryaccelerate;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.MemoryItemCreator;

public class MemoryItem implements Parcelable {
	/**
	 * Android finds this static field by name when it rebuilds instances from a Parcel. Its reads
	 * must follow the exact order used in writeToParcel.
	 */
	public static final Parcelable.Creator CREATOR = new MemoryItemCreator();
	public String pname = "";
	public int iconResId = 0;
	public long optimizeSize = 0l;
	public String optimizeSizeFormatStr = "";

	public boolean isSystemApp = false;
	public boolean isOrginaList = false;
	public boolean isShowTitle = false;
	public String title = "";

	public boolean isChecked = false;
	
	public int userAppIndex = 0;
	public int systemAppIndex = 0;
	/**
	 * No file descriptors or other special objects are written, so the content flags are zero.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	public int getIconResId() {
		return iconResId;
	}

	public long getOptimizeSize() {
		return optimizeSize;
	}

	public String getOptimizeSizeFormatStr() {
		return optimizeSizeFormatStr;
	}

	public String getPname() {
		return pname;
	}


	public String getTitle() {
		return title;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public boolean isOrginaList() {
		return isOrginaList;
	}

	public boolean isShowTitle() {
		return isShowTitle;
	}

	public boolean isSystemApp() {
		return isSystemApp;
	}

	public void setChecked(boolean isChecked) {
		this.isChecked = isChecked;
	}

	public void setIconResId(int iconResId) {
		this.iconResId = iconResId;
	}

	public void setOptimizeSize(long optimizeSize) {
		this.optimizeSize = optimizeSize;
	}

	public void setOptimizeSizeFormatStr(String optimizeSizeFormatStr) {
		this.optimizeSizeFormatStr = optimizeSizeFormatStr;
	}

	public void setOrginaList(boolean isOrginaList) {
		this.isOrginaList = isOrginaList;
	}

	public void setPname(String pname) {
		this.pname = pname;
	}

	public void setShowTitle(boolean isShowTitle) {
		this.isShowTitle = isShowTitle;
	}

	public void setSystemApp(boolean isSystemApp) {
		this.isSystemApp = isSystemApp;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getUserAppIndex() {
		return userAppIndex;
	}

	public void setUserAppIndex(int userAppIndex) {
		this.userAppIndex = userAppIndex;
	}

	public int getSystemAppIndex() {
		return systemAppIndex;
	}

	public void setSystemAppIndex(int systemAppIndex) {
		this.systemAppIndex = systemAppIndex;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {

		// The fields go out in a fixed order: name, icon id, size, formatted size, title and the
		// two indexes, with the flags last. A Parcel stores no field names, so any reader must
		// take values back in exactly this sequence and type.
		out.writeString(pname);
		out.writeInt(iconResId);
		out.writeLong(optimizeSize);
		out.writeString(optimizeSizeFormatStr);
		out.writeString(title);
		out.writeInt(userAppIndex);
		out.writeInt(systemAppIndex);
		
		
		// The four booleans are packed into one array in the order isSystemApp, isOrginaList,
		// isShowTitle, isChecked. writeBooleanArray writes the length (4) ahead of the values.
		out.writeBooleanArray(new boolean[]{isSystemApp,isOrginaList,isShowTitle,isChecked});
	}
}

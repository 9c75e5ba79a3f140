/*
 * Holds one garbage-scan entry and moves it across Android component boundaries through Parcel.
 * Public fields carry the package, names, description, paths, file list, a white flag and a size.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order
 * and types; otherwise values shift when unmarshalled.
 */
package com.belvatro.safe.optimize.monitoring;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.GarbageDataResultCreator;

public class GarbageDataResult implements Parcelable {
	  public String packageName = null;
	  public String appName = null;
	  public String name = null;
	  public String des = null;
	  public String parentPath = null;
	  public String trashFileList = null;
	  public int isExistWhite;
	  public long  fileListSize;
	  
	  public GarbageDataResult() {}
	  
	  private GarbageDataResult(Parcel parcel)
	  {
		packageName = parcel.readString();
		appName = parcel.readString();
	    name = parcel.readString();
	    des = parcel.readString();
	    parentPath = parcel.readString();
	    trashFileList = parcel.readString();
	    isExistWhite = parcel.readInt();
	    fileListSize = parcel.readLong();
	  }
	  
	  public GarbageDataResult(Parcel parcel, GarbageDataResultCreator creator)
	  {
	    // The creator argument is unused; this public overload only exposes the private Parcel
	    // reader to code outside the class.
	    this(parcel);
	  }
	  
	  public int describeContents()
	  {
	    // Zero signals that the flattened object contains no file descriptors.
	    return 0;
	  }
	  
	  public void writeToParcel(Parcel parcel, int flags)
	  {
		parcel.writeString(packageName);
		parcel.writeString(appName);
	    parcel.writeString(name);
	    parcel.writeString(des);
	    parcel.writeString(parentPath);
	    parcel.writeString(trashFileList);
	    parcel.writeInt(isExistWhite);
	    parcel.writeLong(fileListSize);
	  }
	  
	  /**
	   * constructor
	   * */
	  public GarbageDataResult(String packageName,String appName,String name, String description, 
	                           String parentPath, String trashFileList, int isExistWhite,long fileListSize)
	  {
	    this.packageName = packageName;
	    this.appName = appName;
	    this.name = name;
	    this.des = description;
	    this.parentPath = parentPath;
	    this.trashFileList = trashFileList;
	    this.isExistWhite = isExistWhite;
	    this.fileListSize = fileListSize;
	  }
	  
	  /**
	   * Android finds this static field by name to rebuild instances from a Parcel.
	   */
	  public static final Parcelable.Creator CREATOR = new GarbageDataResultCreator();
}

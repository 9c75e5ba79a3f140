/*
 * Records one cache directory of an app, its size and the files found in it, and serializes itself
 * by hand. writeObject and readObject must keep the same field order, and filePathSize carries the
 * file count from one to the other. size grows as files are added through addFilePathInfo, but
 * direct changes to filePaths do not update it.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class AppCacheInfoPathsBaseItem implements Serializable, Cloneable {
	
	private static final long serialVersionUID = 1L;
	
	public String packageName = ""; // 包名
	public String appName = "";
	public String path = ""; // 路径
	public String desc = "";
	public String descDel = "";
	
	public long size; // 路径的数据大小
	public boolean hasWhite;
	public boolean garbage;
	public boolean share; // 是否是共享目录
	public int filePathSize;
	
	public List filePaths = new ArrayList();
	
	public AppCacheInfoPathsBaseItem(String pkg, String appName, String path,
            long size, boolean hasWhite, boolean garbage, boolean share) {
	    super();
	    this.packageName = pkg;
	    this.appName = appName;
	    this.path = path;
	    this.size = size;
	    this.hasWhite = hasWhite;
	    this.garbage = garbage;
	    this.share = share;
    }

	/**
	 * Copies only the scalar fields and the three strings shown. desc and descDel keep their empty
	 * defaults, and the copy starts with an empty file list.
	 */
	public AppCacheInfoPathsBaseItem(AppCacheInfoPathsBaseItem item) {
		this.packageName = item.packageName;
		this.appName = item.appName;
		this.path = item.path;
		this.size = item.size;
		this.hasWhite = item.hasWhite;
		this.garbage = item.garbage;
		this.share = item.share;
	}

	/**
	 * Example: adding a 4096-byte file to an item of size 1000 makes size 5096.
	 */
	public void addFilePathInfo(AppFilePathInfo info) {
		filePaths.add(info);
		size += info.fileSize;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		return super.clone();
	}

	private void readObject(ObjectInputStream stream) throws IOException, ClassNotFoundException {
		packageName = stream.readUTF();
		appName = stream.readUTF();
		path = stream.readUTF();
		desc = stream.readUTF();
		descDel = stream.readUTF();
		size = stream.readLong();
		hasWhite = stream.readBoolean();
		garbage = stream.readBoolean();
		share = stream.readBoolean();
		
		// The file count is an int written by writeInt and read back with readInt.
		filePathSize = stream.readInt();
		
		// Field initializers do not run during deserialization, so without this the list would be
		// null.
		filePaths = new ArrayList();
		for (int i=0; i<filePathSize; i++) {
			filePaths.add((AppFilePathInfo) stream.readObject());
		}
	}

	private void writeObject(ObjectOutputStream stream) throws IOException {
		stream.writeUTF(packageName);
		stream.writeUTF(appName);
		stream.writeUTF(path);
		stream.writeUTF(desc);
		stream.writeUTF(descDel);
		stream.writeLong(size);
		stream.writeBoolean(hasWhite);
		stream.writeBoolean(garbage);
		stream.writeBoolean(share);
		// A null list is written as zero files, so it reads back as an empty list.
		filePathSize = filePaths==null? 0 : filePaths.size();
		stream.writeInt(filePathSize);
		for (int i=0; i<filePathSize; i++) {
			stream.writeUnshared(filePaths.get(i));
		}
		// Written unshared, so the stream's table of objects already written does not keep these
		// objects and later writes send them in full again.
	}
	
	/**
	 * An item without a desc counts as the root directory; the getTotalSize methods skip such
	 * entries unless one is the only entry.
	 */
	public boolean isRootDir() {
		return TextUtils.isEmpty(desc);
	}
}

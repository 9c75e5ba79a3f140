/*
 * Holds one advertising-junk entry: a name, a byte size and four untyped lists for ad items, their
 * types, file paths and directory paths. Only the no-argument constructor creates the lists, and
 * the getters and setters cover fields that are also public.
 */
package com.belvatro.safe.optimize;

import java.io.Serializable;
import java.util.ArrayList;

/** 广告垃圾列表item */
public class AdGarbageItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	public String name;
	public long size = 0;
	/**广告item列表*/
	public ArrayList adItemList;
	/**广告item类型列表*/
	public ArrayList adItemTypeList;
	public ArrayList adFilePaths;
	public ArrayList adDirPaths;
	
	public AdGarbageItem() {
		adItemList = new ArrayList();
		adItemTypeList = new ArrayList();
		adFilePaths = new ArrayList();
		adDirPaths = new ArrayList();
	}
	
	/**
	 * Leaves all four lists null, so a caller using this constructor must set the lists before
	 * adding to them.
	 */
	public AdGarbageItem(String name) {
		this.name = name;
	}
	
	public ArrayList getAdItemList() {
		return adItemList;		
	}
	
	public ArrayList getAdItemTypeList() {
		return adItemTypeList;
	}
	
	public String getName() {
		return name;
	}
	
	public long getSize() {
		return size;
	}
	
	public void setAdItemList(ArrayList adItemList) {
		this.adItemList = adItemList;
	}
	
	public void setAdItemTypeList(ArrayList adItemTypeList) {
		this.adItemTypeList = adItemTypeList;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSize(long size) {
		this.size = size;
	}

}

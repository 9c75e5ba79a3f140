/*
 * Describes one cache group for cleaning: its name, size, package and app names, a check flag, a
 * folder to clean, a description and a list of cache entries. The three-argument constructor may
 * receive a null list, because addCacheItem creates the list when it is missing.
 */
package com.belvatro.safe.optimize;

import java.io.Serializable;
import java.util.ArrayList;

public class OffCacheItem implements Serializable
{
	public String name;
	public long size = 0;
	 public String pname;
	 public String softName;
	 public boolean isCheck;
	 //清理的文件夹
	 public String pathDir="";
	 /** 描述一下这个缓存是什么*/
	 public String pathDesc = "";
	public ArrayList cacheItemList;
	
	public OffCacheItem() {
		cacheItemList = new ArrayList();
	}
	
	public OffCacheItem(String name, long size, ArrayList items) {
		this.name = name;
		this.size = size;
		cacheItemList = items;
	}
	
	/**
	 * Entries are added as plain strings, and duplicates are kept.
	 */
	public void addCacheItem(String name) {
		if(cacheItemList == null) {
			cacheItemList = new ArrayList();
		}
		cacheItemList.add(name);
	}
	
	public ArrayList getCacheItems() {
		return cacheItemList;		
	}
	
	public String getName() {
		return name;
	}
	
	public long getSize() {
		return size;
	}
	
	/**
	 * The cache counts as known only when its name is non-null and non-empty, so "" gives false.
	 */
	public boolean isKnownCache()
	{
		if(name!=null && name.length()>0)
			return true;
		else
			return false;
	}
	
	/**
	 * Replaces cacheItemList with the given list, which may be null.
	 */
	public void setAdItemList(ArrayList adItemList) {
		this.cacheItemList = adItemList;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public void setSize(long size) {
		this.size = size;
	}
	
	
	/**
	 * Prints the fields, but not isCheck or pathDesc.
	 */
	public String toString()
	{
		return "name="+name+",pname="+pname+",softName="+softName+",size="+size+",pathDir="+pathDir+",cacheItemList="+cacheItemList;
	}

}

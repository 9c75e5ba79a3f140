/*
 * Collects an app's cache directories as AppCacheInfoPathsBaseItem entries and splits them into
 * garbage and deep-cache groups. Scanning code adds a directory with addPath and then fills that
 * last entry through addDesc2LastPath, addDescDel2LastPath and addFilePath2LastPath; the file
 * method keeps both the directory size and the app size current. parseAppCacheDir runs lazily from
 * the two getters and sorts directories that have data. Garbage ones go to an AppGarbageItem,
 * except files matched by a cache rule, which move to an AppDeepCacheItem along with all
 * non-garbage directories.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import unnamed.CacheRule;
import unnamed.CacheRuleManager;
import unnamed.DebugLog;

public class AppCacheInfosBaseItem implements Serializable, Cloneable {
	public AppDeepCacheItem appDeepCacheItem;
	
	public AppGarbageItem appGarbageItem;
    public String packagename ; // app包名
    public String appName; // app名称
    public boolean isSelected = true;
    
    public long size;//应用总缓存大小
    
    
    public ArrayList pathItems; // app所有缓存路径信息
    
    public AppCacheInfosBaseItem() {
    }

	public AppCacheInfosBaseItem(String packagename) {
		super();
		this.packagename = packagename;
	}
	
	@Override
	public Object clone() throws CloneNotSupportedException {
		// The path list is copied only one level deep: the new list holds the same directory
		// objects, so changing a directory through the clone changes the original too.
		AppCacheInfosBaseItem item = (AppCacheInfosBaseItem) super.clone();
		if (pathItems!= null) {
			item.pathItems = (ArrayList) (pathItems.clone());
		}
		return item;
	}

	public void addPaths(ArrayList paths) {
		if (paths != null) {
			if (pathItems == null) {
				pathItems = new ArrayList();
			}
			pathItems.addAll(paths);
		}
	}
	
	/**
	 * Before appending, the previous directory is dropped if it gathered no bytes, so empty
	 * directories do not pile up; the new one may in turn be dropped by the next call.
	 */
	public void addPath(AppCacheInfoPathsBaseItem path) {
		if (pathItems == null) {
			pathItems = new ArrayList();
		}
		// 最后一个路径大小为0时先删除
		checkLastPathItem();
		pathItems.add(path);
	}

	/**
	 * This and the other two ...2LastPath methods expect addPath to have run first; with pathItems
	 * null or empty they throw.
	 */
	public void addDesc2LastPath(String desc) {
		AppCacheInfoPathsBaseItem pathsBaseItem = 
				(AppCacheInfoPathsBaseItem) pathItems.get(pathItems.size() - 1);
		pathsBaseItem.desc = desc;
	}
	
	public void addDescDel2LastPath(String desc) {
		AppCacheInfoPathsBaseItem pathsBaseItem = 
				(AppCacheInfoPathsBaseItem) pathItems.get(pathItems.size() - 1);
		pathsBaseItem.descDel = desc;
	}
	
	public void addFilePath2LastPath(String path,
			long size, boolean isWhite, boolean isGarbage, boolean isShare) {
		AppCacheInfoPathsBaseItem pathsBaseItem = 
				(AppCacheInfoPathsBaseItem) pathItems.get(pathItems.size() - 1);
		if (pathsBaseItem.filePaths == null) {
			pathsBaseItem.filePaths = new ArrayList();
		}
		AppFilePathInfo filePathInfo = new AppFilePathInfo(path, size, isWhite, isGarbage, isShare);
		// Both totals rise together. Example: a 200-byte file added to a directory of 300 in an
		// app of 1000 gives 500 and 1200.
		pathsBaseItem.size += size;
		this.size += size;
		pathsBaseItem.filePaths.add(filePathInfo);
	}
	

	
	/**
	 * A file matched to a cache rule is filed under the existing directory whose desc equals the
	 * rule's desc. If no such directory exists, it goes under a new directory built from the
	 * file's parent path.
	 */
	public void addPostfixWhiteFile(AppFilePathInfo item) {
		DebugLog.log("white postfix", item.toString());
		if (pathItems == null) {
			pathItems = new ArrayList();
		}
		
		// 查找文件对应的目录规则
		CacheRule match = CacheRuleManager.getInstance().findRule(item.filePath);
		
		AppCacheInfoPathsBaseItem tempItem;
		if (pathItems != null && pathItems.size() > 0) {
			int len = pathItems.size();
			for (int i=0; i<len; i++) {
				tempItem = (AppCacheInfoPathsBaseItem) pathItems.get(i);
				// 找到对应的目录规则去添加
				if (tempItem.desc.equals(match.desc)) {
					tempItem.addFilePathInfo(item);
					this.size += item.fileSize;
					return;
				}
			}
		}
		
		// 目录规则中没有本目录，则手动创建一个
		tempItem = new AppCacheInfoPathsBaseItem(packagename, appName, item.filePath.substring(0, item.filePath.lastIndexOf("/")),
				0, false, false, false);
		tempItem.desc = match.desc;
		tempItem.descDel = match.descDel;
		tempItem.addFilePathInfo(item);
		pathItems.add(tempItem);
		this.size += item.fileSize;
	}
	
	/**
	 * Only the last entry is checked, and only a size of exactly zero removes it.
	 */
	public void checkLastPathItem() {
		if (pathItems.size() > 0) {
			AppCacheInfoPathsBaseItem lastItem = 
					(AppCacheInfoPathsBaseItem) pathItems.get(pathItems.size() - 1);
			if (lastItem.size == 0) {
				pathItems.remove(pathItems.size() - 1);
			}
		}
	}
	
	/**
	 * Parsing runs only while both results are null, so an app whose parse produced neither group
	 * is parsed again on every call.
	 */
	public AppDeepCacheItem getAppDeepCacheItem() {
		if (appDeepCacheItem == null && appGarbageItem == null) {
			parseAppCacheDir();
		}
		return appDeepCacheItem;
	}
	
	public AppGarbageItem getAppGarbageItem() {
		if (appDeepCacheItem == null && appGarbageItem == null) {
			parseAppCacheDir();
		}
		return appGarbageItem;
	}
	
	public boolean isHasRootPath() {
		if (pathItems != null) {
			int len = pathItems.size();
			AppCacheInfoPathsBaseItem pathsItem;
			for (int i=0; i<len; i++) {
				pathsItem = (AppCacheInfoPathsBaseItem) pathItems.get(i);
				if (TextUtils.isEmpty(pathsItem.desc)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when there is exactly one entry and its desc is empty.
	 */
	public boolean isOnlyHasRootPath() {
		if (pathItems != null && pathItems.size() == 1) {
			if (TextUtils.isEmpty(((AppCacheInfoPathsBaseItem) pathItems.get(0)).desc)) {
				return true;
			}
		}
		return false;
	}
	
	public void parseAppCacheDir() {
		if (pathItems == null || pathItems.size() == 0) {
			return;
		}
		
		AppCacheInfoPathsBaseItem pathsItem;
		int len = pathItems.size();
		for (int i=0; i<len; i++) {
			pathsItem = (AppCacheInfoPathsBaseItem) pathItems.get(i);
			// Directories of size zero are skipped, so they reach neither group.
			if (pathsItem.size == 0) {
				continue;
			}
			// 垃圾目录放入垃圾项中
			if (pathsItem.garbage) {
				if (appGarbageItem == null) {
					appGarbageItem = new AppGarbageItem(packagename, appName);
				}
				
				// 将后缀白名单文件移到深度缓存中
				if (pathsItem.hasWhite) { // 只对包含后缀白名单处理
					Iterator<AppFilePathInfo> iterator = pathsItem.filePaths.iterator();
					AppFilePathInfo filePath;
					while(iterator.hasNext()) {
						filePath = iterator.next();
						// Rule-matched files are moved out of the garbage directory into the deep
						// cache, and the directory's size drops by each moved file.
						if (CacheRuleManager.getInstance().findRule(filePath.filePath) != null) {
							if (appDeepCacheItem == null) {
								appDeepCacheItem = new AppDeepCacheItem(packagename, appName);
							}
							appDeepCacheItem.addPostfixWhiteFile(filePath);
							pathsItem.size -= filePath.fileSize;
							iterator.remove();
						}
					}
				}
				// A garbage directory stays in the garbage group only if files remain after the
				// move; the same object is added, not a copy.
				if (pathsItem.filePaths.size() > 0) {
					appGarbageItem.pathItems.add(pathsItem);
				}
				continue;
			}
			// 非垃圾目录添加到深度缓存中
			if (appDeepCacheItem == null) {
				appDeepCacheItem = new AppDeepCacheItem(packagename, appName);
			}
			appDeepCacheItem.pathItems.add(pathsItem);
		}
	}
	
}

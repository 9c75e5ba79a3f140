/*
 * Deep-cache group for one app. It sorts among others by total size, largest first, and refreshes
 * its size field on each total.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class AppDeepCacheItem extends AppCacheInfosBaseItem implements Comparator {

	public AppDeepCacheItem(String packagename) {
		super(packagename);
	}
	
	public AppDeepCacheItem(String pkg, String appName) {
		this.packagename = pkg;
		this.appName = appName;
		this.pathItems = new ArrayList(); // 初始化
	}

	public int compare(AppDeepCacheItem cacheItem1,
			AppDeepCacheItem cacheItem2) {
		// Returns -1 when the first item is larger, so sorting puts bigger items first. Testing
		// the sign avoids casting the long difference to int.
		long difference = cacheItem1.getTotalSize() - cacheItem2.getTotalSize();
		if (difference > 0) {
			return -1;
		} else if (difference < 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object item1, Object item2) {
		return compare((AppDeepCacheItem)item1, (AppDeepCacheItem)item2);
	}
	
	public long getTotalSize() {
		AppCacheInfoPathsBaseItem pathsItem;
		long total = 0;
		for (int i=0; i<pathItems.size(); i++) {
			pathsItem = (AppCacheInfoPathsBaseItem) pathItems.get(i);
			// Root entries with an empty desc count only when they are the sole entry. Example:
			// root 500 plus rule directories of 100 and 200 totals 300.
			if (!TextUtils.isEmpty(pathsItem.desc) || pathItems.size() == 1) {
				total += pathsItem.size;
			}
		}
		
		this.size = total;
		return this.size;
	}
	
}

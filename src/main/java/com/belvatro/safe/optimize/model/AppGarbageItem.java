/*
 * Garbage group for one app. It compares like the deep-cache group, larger total first, and
 * recomputes size on each getTotalSize call.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Comparator;

public class AppGarbageItem extends AppCacheInfosBaseItem implements Comparator {
	
	public AppGarbageItem(String packagename, String appName) {
		this.packagename = packagename;
		this.appName = appName;
		this.pathItems = new ArrayList(); //初始化
	}

	public int compare(AppGarbageItem item1, AppGarbageItem item2) {
		long difference = item1.getTotalSize() - item2.getTotalSize();
		if (difference > 0) {
			return -1;
		} else if (difference < 0) {
			return 1;
		}
		return 0;
	}

	@Override
	public int compare(Object item1, Object item2) {
		return compare((AppGarbageItem)item1, (AppGarbageItem)item2);
	}
	
	public long getTotalSize() {
		AppCacheInfoPathsBaseItem pathsItem;
		// size is rebuilt on every call, counting only entries that have a desc, or the single
		// entry when there is just one.
		this.size = 0;
		for (int i=0; i<pathItems.size(); i++) {
			pathsItem = (AppCacheInfoPathsBaseItem) pathItems.get(i);
			if (!TextUtils.isEmpty(pathsItem.desc) || pathItems.size() == 1) {
				this.size += pathsItem.size;
			}
		}
		return this.size;
	}
}

/*
 * A garbage path entry that counts two entries as equal when their package names match, whatever
 * their path, size or flags.
 */
package com.belvatro.safe.optimize.model;

import java.util.ArrayList;

public class AppGarbagePathsItem extends AppCacheInfoPathsBaseItem {

	/**
	 * Raw list that the constructor leaves null until it is assigned; equals and hashCode never
	 * look at it.
	 */
	public ArrayList reTainedFiles;

	public AppGarbagePathsItem(String path, String pname, String appName,
			long size, boolean isEmpty, boolean isCanDelete,
			boolean isSystemApp) {
		super(path, pname, appName, size, isEmpty, isCanDelete, isSystemApp);
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		AppGarbagePathsItem other = (AppGarbagePathsItem) obj;
		if (packageName == null) {
			if (other.packageName != null)
				return false;
		} else if (!packageName.equals(other.packageName))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Only packageName feeds the hash, so it agrees with equals.
		result = prime * result
				+ ((packageName == null) ? 0 : packageName.hashCode());
		return result;
	}

}

/*
 * Holds the saved totals and child list for one cleaning group; CleanCacheModel rebuilds its
 * groups from a map of these keyed 0 to 4.
 */
package com.belvatro.safe.optimize.model;

import java.io.Serializable;
import java.util.ArrayList;

public class CLeanSavedDatasModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	public long size;
	public long sizeSel;
	public ArrayList datas;
	public CLeanSavedDatasModel() {
	}
	
	public CLeanSavedDatasModel(long size, long sizeSel, ArrayList datas) {
		super();
		this.size = size;
		this.sizeSel = sizeSel;
		this.datas = datas;
	}
}

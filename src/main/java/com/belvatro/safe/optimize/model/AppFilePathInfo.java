/*
 * Holds one file found during a cache scan: its path, its size and three flags given at
 * construction. Instances are serialized inside AppCacheInfoPathsBaseItem, and toString prints
 * them for debug logs.
 */
package com.belvatro.safe.optimize.model;

import java.io.Serializable;

public class AppFilePathInfo implements Serializable {
	public String filePath;
	public long fileSize;
	public boolean fileWhiteLisst; // 是否是白名单后缀文件
	public boolean fileGarbage; // 是否是垃圾文件
	public boolean fileShare; // 是共享目录文件
	
	public AppFilePathInfo(String filePath, long fileSize, boolean fileWhiteLisst,
			boolean fileGarbage, boolean fileShare) {
		super();
		this.filePath = filePath;
		this.fileSize = fileSize;
		this.fileWhiteLisst = fileWhiteLisst;
		this.fileGarbage = fileGarbage;
		this.fileShare = fileShare;
	}
	
	@Override
	public String toString() {
		return "AppFilePathInfo{" +
				"filePath='" + filePath + '\'' +
				", fileSize=" + fileSize +
				", fileWhiteLisst=" + fileWhiteLisst +
				", fileGarbage=" + fileGarbage +
				", fileShare=" + fileShare +
				'}';
	}
}

/*
 * Describes one junk file by its path, name, byte length and an integer type. The File constructor
 * copies these values once, and the empty constructor leaves them unset.
 */
package com.belvatro.safe.optimize;

import java.io.File;
import java.io.Serializable;

/**文件垃圾列表单个item*/
public class GarbageItem implements Serializable
{
	private static final long serialVersionUID = 1L;
	public long size;
	public int type;
	public String path;
	public String name;
	
	public GarbageItem() {
	}
	
	public GarbageItem(File file, int type) {
		this.path = file.getPath();
		this.name = file.getName();
		this.size = file.length();
		this.type = type;
	}
}

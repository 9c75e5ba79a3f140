/*
 * A memory-cleanup list item that adds system-app status and the list positions of system and user
 * processes to the base item. These extra fields are written by Java's default serialization at
 * this class level, while the base class's fields still go through its own writeObject and
 * readObject.
 */
package com.belvatro.safe.optimize.model;

public class SystemOptimizeItemMemoryModel extends SystemOptimizeItemBaseModel {

	public SystemOptimizeItemMemoryModel()
	{
		super();
	}

	public SystemOptimizeItemMemoryModel(int groupIndex, String title,
			long optimizeSize) {
		super(groupIndex, title, optimizeSize);
	}

	public SystemOptimizeItemMemoryModel(String title, long optimizeSize) {
		super(title, optimizeSize);
	}

	public SystemOptimizeItemMemoryModel(String title, long optimizeSize,
			boolean isChecked) {
		super(title, optimizeSize, isChecked);
	}

	/**
	 * 是否是系统app
	 */
	private boolean isSystemApp;
	/**
	 * Public flag that no method here reads or writes.
	 */
	public boolean isOrginaList;
	/**
	 * 系统app进程在列表中的index
	 */
	private int systemAppIndex;

	/**
	 * 用户app进程在列表中的index
	 */
	private int userAppIndex;

	public int getSystemAppIndex()
	{
		return systemAppIndex;
	}

	public int getUserAppIndex()
	{
		return userAppIndex;
	}

	public boolean isSystemApp()
	{
		return isSystemApp;
	}

	public void setSystemApp(boolean isSystemApp)
	{
		this.isSystemApp = isSystemApp;
	}

	public void setSystemAppIndex(int systemAppIndex)
	{
		this.systemAppIndex = systemAppIndex;
	}

	public void setUserAppIndex(int userAppIndex)
	{
		this.userAppIndex = userAppIndex;
	}

}

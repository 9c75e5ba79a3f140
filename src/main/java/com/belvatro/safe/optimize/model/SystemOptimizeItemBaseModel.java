/*
 * A serializable node in a tree of optimize-list items, holding a title, a byte size, check and
 * loading state, child items, a parent link and two lists of directory strings. The add methods
 * create their lists on first use, and isAllChildChecked reads the children's checked flags to
 * decide a group's state. The private writeObject and readObject pair writes and reads the fields
 * in one fixed order. Any field added, removed or reordered in one must change in the other the
 * same way, or later reads land on the wrong bytes.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SystemOptimizeItemBaseModel implements Serializable
{

	private static final long serialVersionUID = 1L;
	public int groupPosition;
	private String title = "产生的文件";
	public int hashCode;
	public long optimizeSize;
	private String optimizeSizeFormatStr = "";
	private boolean isChecked;
	private boolean isLoading;
	private List childItems;
	/**
	 * sizeOpt, sizeDir and sizeRemain are scratch counts: writeObject recomputes them from the
	 * list sizes, and readObject reads them back to learn how many entries follow.
	 */
	private int sizeOpt;
	private boolean isSecondTitle; // 是否是2级标题
	private boolean isCheckable = true;  //标记是否可选中
	private int iconResId;
	public String dirPath = "";
	public String pname = "";

	private ArrayList dirs;
	private int sizeDir;
	private ArrayList remainDirs;
	private int sizeRemain;

	/**
	 * Back link to the owning item. The object stream writes a handle for an object it has already
	 * written, so a parent and child that point at each other do not recurse forever.
	 */
	private SystemOptimizeItemBaseModel parentItem;

	public SystemOptimizeItemBaseModel ()
	{
	}

	public SystemOptimizeItemBaseModel (int groupIndex, String title,
			long optimizeSize)
	{
		this.groupPosition = groupIndex;
		this.title = title;
		this.optimizeSize = optimizeSize;

	}

	public SystemOptimizeItemBaseModel (String title, long optimizeSize,
			boolean isChecked)
	{
		this.title = title;
		this.optimizeSize = optimizeSize;
		this.isChecked = isChecked;
	}

	/**
	 * Unlike the other constructors, this one keeps the default title when the given title is null
	 * or empty.
	 */
	public SystemOptimizeItemBaseModel (String title, long optimizeSize)
	{
		if (!TextUtils.isEmpty(title))
			this.title = title;
		this.optimizeSize = optimizeSize;

	}

	private void readObject(ObjectInputStream in) throws IOException,
	ClassNotFoundException
	{

		// write() keeps only the low byte, so groupPosition reads back correctly only within 0 to
		// 255. The three list counts are ints.
		groupPosition = in.read();
		title = in.readUTF();
		// hashCode and iconResId are stored as decimal strings, so they are parsed back with
		// Integer.parseInt.
		hashCode = Integer.parseInt(in.readUTF());
		optimizeSize = in.readLong();
		optimizeSizeFormatStr = in.readUTF();
		isChecked = in.readBoolean();
		isLoading = in.readBoolean();

		sizeOpt = in.readInt();
		// A count of zero leaves childItems null rather than an empty list; dirs and remainDirs
		// below follow the same rule.
		if (sizeOpt > 0)
		{
			childItems = new ArrayList();
			for (int i = 0; i < sizeOpt; i++)
			{
				// A child written as null comes back as a null entry in the list.
				childItems.add((SystemOptimizeItemBaseModel) in.readObject());
			}
		}
		parentItem = (SystemOptimizeItemBaseModel) in
				.readObject();
		isSecondTitle = in.readBoolean();
		isCheckable = in.readBoolean();
		iconResId = Integer.parseInt(in.readUTF());
		sizeDir = in.readInt();
		if (sizeDir > 0)
		{
			dirs = new ArrayList();
			for (int i = 0; i < sizeDir; i++)
			{
				dirs.add(in.readUTF());
			}
		}
		sizeRemain = in.readInt();
		if (sizeRemain > 0)
		{
			remainDirs = new ArrayList();
			for (int i = 0; i < sizeRemain; i++)
			{
				remainDirs.add(in.readUTF());
			}
		}
		dirPath = in.readUTF();
		pname = in.readUTF();

	}

	private void writeObject(ObjectOutputStream out) throws IOException
	{

		// Must match readObject step for step: the same fields, with the same types, in the same
		// order.
		out.write(groupPosition);
		out.writeUTF(title);
		out.writeUTF(String.valueOf(hashCode));
		out.writeLong(optimizeSize);
		out.writeUTF(optimizeSizeFormatStr);
		out.writeBoolean(isChecked);
		out.writeBoolean(isLoading);

		// The count comes from the list itself, so a sizeOpt left over from an earlier read never
		// decides how many children are written.
		sizeOpt = childItems == null ? 0 : childItems.size();
		out.writeInt(sizeOpt);
		for (int i = 0; i < sizeOpt; i++)
		{
			if (childItems.get(i) != null)
				out.writeObject(childItems.get(i));
			else
				out.writeObject(null);
		}

		out.writeObject(parentItem);
		out.writeBoolean(isSecondTitle);
		out.writeBoolean(isCheckable);
		out.writeUTF(String.valueOf(iconResId));

		sizeDir = dirs == null ? 0 : dirs.size();
		out.writeInt(sizeDir);
		for (int i = 0; i < sizeDir; i++)
		{
			out.writeUTF((String) dirs.get(i));
		}
		sizeRemain = remainDirs == null ? 0 : remainDirs.size();
		out.writeInt(sizeRemain);
		for (int i = 0; i < sizeRemain; i++)
		{
			out.writeUTF((String) remainDirs.get(i));
		}
		out.writeUTF(dirPath);
		out.writeUTF(pname);

	}

	/**
	 * Creates the child list on first use; getChildItems returns null until then.
	 */
	public void addChildItems(SystemOptimizeItemBaseModel item)
	{
		if (childItems == null)
		{
			childItems = new ArrayList();
		}
		childItems.add(item);
	}

	public void addDirs(String dir)
	{
		if (dirs == null)
			dirs = new ArrayList();
		dirs.add(dir);
	}

	public void addRemainDirs(String dir)
	{
		if (remainDirs == null)
			remainDirs = new ArrayList();
		remainDirs.add(dir);
	}

	public List getChildItems()
	{
		return this.childItems;
	}

	public List getDirs()
	{
		return dirs;
	}

	public int getGroupIndex()
	{
		return groupPosition;
	}

	public int getIconResId()
	{
		return iconResId;
	}

	public long getOptimizeSize()
	{
		return optimizeSize;
	}

	public String getOptimizeSizeFormatStr()
	{
		return optimizeSizeFormatStr;
	}

	public SystemOptimizeItemBaseModel getParentItem()
	{
		return parentItem;
	}

	public List getRemainDirs()
	{
		return remainDirs;
	}

	public String getTitle()
	{
		return title;
	}

	/**
	 * Returns false when there are no children. Otherwise it returns true only if every child is
	 * checked, and it stops at the first unchecked one. With three children of which two are
	 * checked, the loop reaches the unchecked one and returns false.
	 */
	public boolean isAllChildChecked()
	{
		boolean bl = (this.childItems == null || this.childItems.size() == 0) ? false
				: true;
		if (bl)
		{
			for (SystemOptimizeItemBaseModel item : (List<SystemOptimizeItemBaseModel>)this.childItems)
			{
				if (!item.isChecked)
				{
					bl = false;
					break;
				}
			}
		}
		return bl;
	}

	public boolean isCheckable()
	{
		return isCheckable;
	}

	public boolean isChecked()
	{
		return isChecked;
	}

	public boolean isLoading()
	{
		return isLoading;
	}

	public boolean isSecondTitle()
	{
		return isSecondTitle;
	}

	public void setCheckable(boolean isCheckable)
	{
		this.isCheckable = isCheckable;
	}

	public void setChecked(boolean checked)
	{
		isChecked = checked;
	}

	/**
	 * The list is stored as given and not copied, so later changes to the caller's list show up in
	 * this item.
	 */
	public void setChildItems(List childItems)
	{
		this.childItems = childItems;
	}

	public void setGroupIndex(int groupIndex)
	{
		this.groupPosition = groupIndex;
	}

	public void setIconResId(int iconResId)
	{
		this.iconResId = iconResId;
	}

	public void setLoading(boolean isLoading)
	{
		this.isLoading = isLoading;
	}

	public void setOptimizeSize(long optimizeSize)
	{
		this.optimizeSize = optimizeSize;
	}

	public void setOptimizeSizeFormatStr(String optimizeSizeFormatStr)
	{
		this.optimizeSizeFormatStr = optimizeSizeFormatStr;
	}

	public void setParentItem(SystemOptimizeItemBaseModel parentItem)
	{
		this.parentItem = parentItem;
	}

	public void setSecondTitle(boolean isSecondTitle)
	{
		this.isSecondTitle = isSecondTitle;
	}

	public void setTitle(String title)
	{
		this.title = title;
	}

}

/*
 * Holds one row of a grouped optimisation list: a title, a size, a check state and a group
 * position, plus optional child rows and path lists. Child rows and the dir, file and
 * remaining-dir lists are created lazily on the first add, so their getters return null until
 * something has been added. isAllChildChecked reads the children's check states to decide a
 * parent's state.
 */
package com.belvatro.safe.optimize.model;

import android.text.TextUtils;

import com.belvatro.safe.optimize.OffCacheItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SysOptBaseModel implements Serializable {
    private static final long serialVersionUID = 1L;

    public boolean isExpandChildItems;
    public OffCacheItem mOffCacheItem;

    /**
     * Defaults to an empty string rather than null, like desc, dirPath and title.
     */
    public String pname = "";

    private ArrayList remainDirs;

    public int hashCode;
    public int parentHashCode;
    // 该 SysOptBaseModel 是否选中
    private boolean isChecked;
    private List childItems;
    public String desc = "";
    private ArrayList dirs;
    public String dirPath = "";

    private ArrayList filePaths;
    // 该 SysOptBaseModel 属于哪一组
    public int groupPosition;

    private int iconResId;
    /**
     * Rows are checkable unless setCheckable turns this off.
     */
    private boolean isCheckable = true;

    private boolean isLoading;
    private boolean isSecondTitle;
    private int sizeDir;
    private int sizeOpt;
    private int sizePath;
    private int sizeRemain;

    // 优化后释放的大小
    private String optimizeSizeFormatStr = "";

    // 标题
    public String title = "";

    // 大小
    public long mSize;
    public boolean shouldChecked;


    public SysOptBaseModel() {

    }

    /**
     * Stores the title as given, even null or empty, unlike the two-argument constructor.
     */
    public SysOptBaseModel(int groupIndex, String title, long size) {
        this.groupPosition = groupIndex;
        this.title = title;
        this.mSize = size;
    }

    /**
     * A null or empty title keeps the default empty string, so this constructor never leaves title
     * null.
     */
    public SysOptBaseModel(String title, long size) {
        if (!TextUtils.isEmpty(title)) {
            this.title = title;
        }
        this.mSize = size;
    }

    /**
     * Stores the title as given, even null.
     */
    public SysOptBaseModel(String title, long size, boolean ischecked) {
        this.title = title;
        this.mSize = size;
        this.isChecked = ischecked;

    }

    /**
     * Creates the list on the first add. If setChildItems has installed a list, later adds go into
     * that list.
     */
    public void addChildItems(SysOptBaseModel item) {
        if (this.childItems == null) {
            this.childItems = new ArrayList();
        }
        this.childItems.add(item);
    }

    public void addDirs(String dirs) {
        if (this.dirs == null) {
            this.dirs = new ArrayList();
        }
        this.dirs.add(dirs);
    }

    public void addFilePaths(String filePath) {
        if (this.filePaths == null) {
            this.filePaths = new ArrayList();
        }
        this.filePaths.add(filePath);
    }

    public void addRemainDirs(String remain) {
        if (this.remainDirs == null) {
            this.remainDirs = new ArrayList();
        }
        this.remainDirs.add(remain);
    }

    /**
     * Returns the live list, or null if nothing was added; changes made by callers affect this
     * model.
     */
    public List getChildItems() {
        return this.childItems;
    }

    public List getDirs() {
        return this.dirs;
    }

    public List getFilePaths() {
        return this.filePaths;
    }

    public int getGroupIndex() {
        return this.groupPosition;
    }

    public int getIconResId() {
        return this.iconResId;
    }

    public String getOptimizeSizeFormatStr() {
        return this.optimizeSizeFormatStr;
    }

    public List getRemainDirs() {
        return this.remainDirs;
    }

    public String getTitle() {
        return this.title;
    }

    public long getmSize() {
        return mSize;
    }

    /**
     * A missing or empty child list counts as not all checked. Example: children checked, checked,
     * unchecked returns false when the loop reaches the third.
     */
    public boolean isAllChildChecked() {
        if (this.childItems == null || this.childItems.size() == 0) {
            return false;
        }
        // Each child must be a SysOptBaseModel, otherwise the loop throws ClassCastException.
        for (SysOptBaseModel item: (List<SysOptBaseModel>) this.childItems) {
            if (!item.isChecked) {
                return false;
            }
        }
        return true;
    }

    public boolean isCheckable() {
        return this.isCheckable;
    }

    public boolean isChecked() {
        return this.isChecked;
    }

    public boolean isLoading() {
        return this.isLoading;
    }

    public boolean isSecondTitle() {
        return this.isSecondTitle;
    }

    public void setCheckable(boolean isCheckable) {
        this.isCheckable = isCheckable;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    /**
     * Stores the reference as given; passing null makes the next addChildItems create a fresh
     * list.
     */
    public void setChildItems(List childItems) {
        this.childItems = childItems;
    }

    public void setGroupIndex(int groupIndex) {
        this.groupPosition = groupIndex;
    }

    public void setIconResId(int iconResId) {
        this.iconResId = iconResId;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public void setOptimizeSizeFormatStr(String formatStr) {
        this.optimizeSizeFormatStr = formatStr;
    }

    public void setSecondTitle(boolean isSecondTitle) {
        this.isSecondTitle = isSecondTitle;
    }


    public void setTitle(String title) {
        this.title = title;
    }

    public void setmSize(long size) {
        mSize = size;
    }
}

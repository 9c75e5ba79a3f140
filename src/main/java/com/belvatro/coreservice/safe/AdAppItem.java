/*
 * Holds the ad-scan result for one installed package: its name, title, the matched ad items with a
 * matching per-item level list, the distinct ad styles and actions, and three integer feature
 * sets. It is Parcelable so it can cross the IAdCenter binder, and the private Parcel constructor
 * must read fields in exactly the order writeToParcel writes them. addAditem keeps mAdList and
 * mAdLevelList index-aligned, and the level, name and danger queries depend on that alignment. The
 * name queries treat only level 2 as danger, while isDangerAd accepts any level above 1.
 */
package com.belvatro.coreservice.safe;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.R;
import com.belvatro.safe.adscan.AdData;
import com.belvatro.safe.adscan.AdData$AdAction;
import com.belvatro.safe.adscan.AdData$AdItem;
import com.belvatro.safe.adscan.AdData$AdStyle;

import java.io.File;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import unnamed.AdAppItemCreator;
import unnamed.ActivityLauncher;

public class AdAppItem implements Parcelable {
    private String mPname;
    private String mTitle;
    private ArrayList mAdList;//存储广告库定义的广告项匹配信息
    private ArrayList mAdStyleList;
    private ArrayList mAdActionList;
    private int mLevel;

    public Set mFeatureListClass;//所有匹配的广告特征
    public Set mFeatureListClassMd5;
    /**
     * Level for the ad item at the same index in mAdList; addAditem sets it and setAdLevel can
     * only raise it.
     */
    private ArrayList mAdLevelList;
    private long mCatchInstallTime;
    private String mAdLibVer;

    /**
     * getInstallTime reads the last-modified time of this file.
     */
    private String mFilePath = null;
    private Set<Integer> mFeatureListOld;//老广告特征
    /**
     * Icon cached by getIcon; it is not written to the parcel, so a received copy loads it again.
     */
    private Drawable mIcon;

    /**
     * Every collection starts empty, so the add and get methods never see a null list on a new
     * item.
     */
    public AdAppItem() {
        mFeatureListOld = new HashSet<Integer>();
        mFeatureListClass = new HashSet<Integer>();
        mFeatureListClassMd5 = new HashSet<Integer>();
        mAdList = new ArrayList();
        mAdStyleList = new ArrayList();
        mAdActionList = new ArrayList();
        mAdLevelList = new ArrayList();
    }

    /**
     * The stub's addAdCache transaction decodes incoming items through this creator.
     */
    public static final Creator CREATOR = new AdAppItemCreator();

    /**
     * The sets are created before reading because the parcel carries them as plain arrays that are
     * copied in element by element.
     */
    private AdAppItem(Parcel p) {
        mFeatureListOld = new HashSet<Integer>();
        mFeatureListClass = new HashSet<Integer>();
        mFeatureListClassMd5 = new HashSet<Integer>();
        mPname = p.readString();
        mTitle = p.readString();
        mLevel = p.readInt();
        mFilePath = p.readString();
        mAdList = p.readArrayList(AdData.class.getClassLoader());
        mAdStyleList = p.readArrayList(AdData.class.getClassLoader());
        mAdActionList = p.readArrayList(AdData.class.getClassLoader());

        // A null array leaves the set empty; the same rule applies to the two reads below.
        Object[] temp = p.readArray(Integer.class.getClassLoader());
        if (temp != null) {
            final int length = temp.length;
            for (int i=0; i<length; i++)
                mFeatureListOld.add((Integer) temp[i]);
        }

        temp = p.readArray(Integer.class.getClassLoader());
        if (temp != null) {
            for (Object object : temp)
                mFeatureListClass.add((Integer) object);
        }

        temp = p.readArray(Integer.class.getClassLoader());
        if (temp != null) {
            for (Object object : temp)
                mFeatureListClassMd5.add((Integer) object);
        }

        // The level list comes after the three sets, matching its place in writeToParcel.
        mAdLevelList = p.readArrayList(AdData.class.getClassLoader());
        mCatchInstallTime = p.readLong();
        mAdLibVer = p.readString();
    }

    //供 Creator 从 Parcel 构造对象
    public AdAppItem(Parcel p, AdAppItemCreator creator) {
        this(p);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel p, int flags) {
        p.writeString(mPname);
        p.writeString(mTitle);
        p.writeInt(mLevel);
        p.writeString(mFilePath);
        p.writeList(mAdList);
        p.writeList(mAdStyleList);
        p.writeList(mAdActionList);

        Object[] temp = mFeatureListOld.toArray();
        p.writeArray(temp);
        temp = mFeatureListClass.toArray();
        p.writeArray(temp);
        temp = mFeatureListClassMd5.toArray();
        p.writeArray(temp);

        p.writeList(mAdLevelList);
        p.writeLong(mCatchInstallTime);
        p.writeString(mAdLibVer);
    }

    @Override
    public String toString() {
        return mPname + "," + mTitle + "," + mAdList.toString();
    }

    public void setPname(String pname) {
        mPname = pname;
    }

    public String getPname() {
        return mPname;
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public String getTitle() {
        // Returns an empty string instead of null, so callers can concatenate the title directly.
        return mTitle == null ? "" : mTitle;
    }

    public void setFilePath(String path) {
        mFilePath = path;
    }

    /**
     * Returns 0 when no path is set; File.lastModified also gives 0 when the file does not exist.
     */
    public long getInstallTime() {
        return mFilePath != null ? new File(mFilePath).lastModified() : 0;
    }

    /**
     * Deduplicates by mId. Example: with ids [5,9], adding id 9 returns 1 and leaves its level
     * unchanged, while adding id 7 appends the item and its level and returns 2. A null item
     * returns -1.
     */
    public int addAditem(AdData$AdItem adItem, int level) {
        if (adItem == null) {
            return -1;
        }
        int total = mAdList.size();
        int i = 0;
        for (; i<total; i++) {
            if (((AdData$AdItem) mAdList.get(i)).mId == adItem.mId) {
                return i;
            }
        }
        if (i >= total) {
            mAdList.add(adItem);
            mAdLevelList.add(level);
        } else {
            return -1;
        }
        return mAdList.size()-1;
    }

    /**
     * Appends the style only if no stored style has the same mId.
     */
    public void addStyleList(AdData$AdStyle style) {
        if (style == null) {
            return;
        }
        int total = mAdStyleList.size();
        int i = 0;
        for (; i<total; i++) {
            if (((AdData$AdStyle) mAdStyleList.get(i)).mId == style.mId) {
                break;
            }
        }
        if (i >= total) {
            mAdStyleList.add(style);//未找到样式，添加入列表
        }
    }

    /**
     * Putting level>1 actions at the front is what lets isDangerAd check only the first action.
     */
    public void addActionList(AdData$AdAction action) {
        if (action == null) {
            return;
        }
        int total = mAdActionList.size();
        int i = 0;
        for (; i<total; i++) {
            if (((AdData$AdAction) mAdActionList.get(i)).mId == action.mId) {
                break;
            }
        }
        if (i >= total) {
            //未找到动作，等级大于1的放在列表最前
            if (action.mLevel > 1) {
                mAdActionList.add(0, action);
            } else {
                mAdActionList.add(action);
            }
        }
    }

    public AdData$AdAction getActionItem(int index) {
        return (AdData$AdAction) mAdActionList.get(index);
    }

    public AdData$AdItem getAdItem(int index) {
        return (AdData$AdItem) mAdList.get(index);
    }

    /**
     * An index past the end is clamped to the last style; for example, with 2 styles, index 5
     * returns the style at index 1. An empty list or a negative index reaches get and throws
     * IndexOutOfBoundsException.
     */
    public AdData$AdStyle getStyleItem(int index) {
        if (index >= mAdStyleList.size() && mAdStyleList.size() > 0) {
            return (AdData$AdStyle) mAdStyleList.get(mAdStyleList.size()-1);
        }
        return (AdData$AdStyle) mAdStyleList.get(index);
    }

    public int getAdSize() {
        return mAdList.size();
    }

    public int getLevel() {
        return mLevel;
    }


    /**
     * The placeholder is decoded again on every failed call and is not cached, so a later call
     * retries the package lookup.
     */
    public Drawable getIcon(Context context) {
        if (mIcon == null) {
            try {
                PackageManager pm = context.getPackageManager();
                mIcon= ActivityLauncher.convertIcon(pm.getApplicationIcon(mPname), 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mIcon != null) {
                return mIcon;
            }
            Bitmap bm = BitmapFactory.decodeResource(context.getResources(), R.drawable.app_icon_placeholder);
            return new BitmapDrawable(context.getResources(), bm);
        }
        return mIcon;
    }

    /**
     * Only raises a level. An out-of-range position, or a level that is not higher, is ignored;
     * for example, stored 1 becomes 2, but a later request for 1 leaves it at 2.
     */
    public void setAdLevel(int postion, int level) {
        if (postion >= mAdLevelList.size() || level <= (Integer)mAdLevelList.get(postion)) {
            return;
        }
        mAdLevelList.set(postion, level);
    }

    /**
     * Returns -1 for positions past the end.
     */
    public int getAdLevel(int position) {
        return position < mAdLevelList.size() ? (Integer)mAdLevelList.get(position) : -1;
    }

    /**
     * Joins the titles with commas, in the order they were added.
     */
    public String getAdNames() {
        String ret = "";

        for (int i = 0, size=mAdList.size(); i<size; i++) {
            if (i > 0) {
                ret += ",";
            }

            ret += ((AdData$AdItem) mAdList.get(i)).mTitle;
        }

        return ret;
    }

    /**
     * Picks only items whose level is exactly 2, and j puts a comma before every picked title
     * except the first. With levels [2,1,2] and titles A,B,C, this gives "A,C" and getOtherAdNames
     * gives "B".
     */
    public String getDangerAdNames() {
        String ret = "";
        for (int i = 0, j = 0, size=mAdList.size(); i<size; i++) {
            if ((Integer)mAdLevelList.get(i) == 2) {
                if (j++ > 0) ret += ",";
                ret += ((AdData$AdItem) mAdList.get(i)).mTitle;
            }
        }

        return ret;
    }


    public String getOtherAdNames() {
        String ret = "";

        for (int i = 0, j = 0, size=mAdList.size(); i<size; i++) {
            if ((Integer)mAdLevelList.get(i) != 2) {
                if (j++ > 0) ret += ",";
                ret += ((AdData$AdItem) mAdList.get(i)).mTitle;
            }
        }

        return ret;
    }

    /**
     * Any level above 1 counts here, so a level 3 item makes the app dangerous even though
     * getDangerAdNames leaves it out.
     */
    public boolean isDangerAd() {
        if (mAdActionList.size() > 0 && ((AdData$AdAction) mAdActionList.get(0)).mLevel > 1) {
            return true;
        }

        for (Object item : mAdLevelList) {
            if ((Integer)item > 1) return true;
        }
        return false;
    }

    public boolean haveAd() {
        return mAdList.size() > 0;
    }

    public int getStyleSize() {
        return mAdStyleList.size();
    }

    public int getActionSize() {
        return mAdActionList.size();
    }

    public void setCatchInstallTime(long time) {
        mCatchInstallTime = time;
    }

    public long getCatchInstallTime() {
        return mCatchInstallTime;
    }

    public void setmAdLibVer(String version) {
        mAdLibVer = version;
    }

    public String getmAdLibVer() {
        return mAdLibVer;
    }

    /**
     * Joins each set with commas and separates the three sets with "/". For example, old {3},
     * class {} and md5 {7,8} give "3//7,8", and three empty sets give "//".
     */
    public String getFeatureString() {
        String ret = "";
        boolean first = true;
        for (int value : mFeatureListOld) {
            ret += first ? value : ("," + value);
            first = false;
        }

        ret += "/";
        first = true;
        for (int value : (Set<Integer>) mFeatureListClass) {
            ret += first ? value : ("," + value);
            first = false;
        }
        ret += "/";
        first = true;
        for (int value : (Set<Integer>) mFeatureListClassMd5) {
            ret += first ? value : ("," + value);
            first = false;
        }

        return ret;
    }
}

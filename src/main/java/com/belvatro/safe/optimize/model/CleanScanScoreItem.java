/*
 * Accumulates per-category byte totals for a clean scan and carries them between processes as a
 * Parcelable. Scanning code calls increaseSizeForIndex once per found file. Each call adds the
 * size to the overall total, to the selected total when the file is checked, and to one category
 * field chosen by the index. ICleanCallback$Stub rebuilds the object through CREATOR.
 * writeToParcel and the private Parcel constructor must use the same field order, because the
 * parcel carries no field names.
 */
package com.belvatro.safe.optimize.model;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.CleanScanScoreItemCreator;

/**
 * 清理扫描-分数设置类
 **/
public class CleanScanScoreItem implements Parcelable {
    public int mIndex; // 当前项下标

    public long mSizeTotal; // 总计
    public long mSizeTotalSel; // 所有选中文件总和
    public long mSizeDeep; // 深度清理 (大文件和应用缓存)

    public long mSizeAd; // 广告
    public long mSizeAppGarbage; // 应用垃圾

    public long mSizeVestige; // 应用残留
    public long mSizeVestigeSel; // 应用残留(选中的)

    public long mSizeSysGarbage; // 系统垃圾

    public long mSizeBigfile; // 大文件
    public String mName; // 当前项名称

    public long mSizeApk; // 安装文件
    public long mSizeApkSel; // 安装文件 (选中的)
    public long mSizeAppCache; // 应用缓存


    public CleanScanScoreItem() {
    }

    /**
     * Sets only the three summary totals; every category field and mIndex start at zero and mName
     * at null.
     */
    public CleanScanScoreItem(long sizeTotal, long sizeTotalSel, long sizeDeep) {
        mSizeTotal = sizeTotal;
        mSizeTotalSel = sizeTotalSel;
        mSizeDeep = sizeDeep;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: an int, then a string, then
     * twelve longs. Swapping or dropping any read shifts every value after it.
     */
    private CleanScanScoreItem(Parcel parcel) {
        mIndex = parcel.readInt();
        mName = parcel.readString();
        mSizeTotal = parcel.readLong();
        mSizeTotalSel = parcel.readLong();
        mSizeDeep = parcel.readLong();

        mSizeAd = parcel.readLong();
        mSizeAppGarbage = parcel.readLong();

        mSizeVestige = parcel.readLong();
        mSizeVestigeSel = parcel.readLong();

        mSizeSysGarbage = parcel.readLong();

        mSizeApk = parcel.readLong();
        mSizeApkSel = parcel.readLong();

        mSizeBigfile = parcel.readLong();
        mSizeAppCache = parcel.readLong();
    }

    /**
     * The creator argument is not used; this public overload just delegates to the private parcel
     * constructor.
     */
    public CleanScanScoreItem(Parcel parcel, CleanScanScoreItemCreator creator) {
        this(parcel);
    }


    /**
     * Name and index are overwritten on each call, so they describe only the latest file while the
     * sizes keep accumulating. Example: index 4 with size 100 and checked, then index 6 with size
     * 50 and unchecked. The result is total 150, selected 100, vestige 100, vestige-selected 100,
     * big file 50, deep 50 and mIndex 6.
     */
    public void increaseSizeForIndex(String descName, long sizeFile, int index, boolean checked) {
        mName = descName;
        mIndex = index;

        mSizeTotal += sizeFile;
        mSizeTotalSel += (checked ? sizeFile : 0);

        // Indexes 6 and 7 also feed the deep total, so mSizeDeep becomes mSizeBigfile plus
        // mSizeAppCache plus any starting value from the three-argument constructor. Any other
        // index, including 0, changes only the overall totals. Only categories 4 and 5 keep a
        // selected subtotal.
        switch (index) {
            case 1:
                mSizeAd += sizeFile;
                break;
            case 2:
                mSizeAppGarbage += sizeFile;
                break;
            case 3:
                mSizeSysGarbage += sizeFile;
                break;
            case 4:
                mSizeVestige += sizeFile;
                mSizeVestigeSel += (checked ? sizeFile : 0);
                break;
            case 5:
                mSizeApk += sizeFile;
                mSizeApkSel += (checked ? sizeFile : 0);
                break;
            case 6:
                mSizeBigfile += sizeFile;
                mSizeDeep += sizeFile;
                break;
            case 7:
                mSizeAppCache += sizeFile;
                mSizeDeep += sizeFile;
                break;
            default:
                break;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mIndex);
        dest.writeString(mName);
        dest.writeLong(mSizeTotal);
        dest.writeLong(mSizeTotalSel);
        dest.writeLong(mSizeDeep);

        dest.writeLong(mSizeAd);
        dest.writeLong(mSizeAppGarbage);

        dest.writeLong(mSizeVestige);
        dest.writeLong(mSizeVestigeSel);

        dest.writeLong(mSizeSysGarbage);

        dest.writeLong(mSizeApk);
        dest.writeLong(mSizeApkSel);

        dest.writeLong(mSizeBigfile);
        dest.writeLong(mSizeAppCache);
    }

    /**
     * Declared with the raw Creator type, so callers such as ICleanCallback$Stub must cast the
     * result of createFromParcel.
     */
    public static final Parcelable.Creator CREATOR = new CleanScanScoreItemCreator();

    @Override
    public String toString() {
        return "CleanScanScoreItem{" +
                "mIndex=" + mIndex +
                ", mName='" + mName + '\'' +
                ", mSizeTotal=" + mSizeTotal +
                ", mSizeTotalSel=" + mSizeTotalSel +
                ", mSizeDeep=" + mSizeDeep +
                ", mSizeAd=" + mSizeAd +
                ", mSizeAppGarbage=" + mSizeAppGarbage +
                ", mSizeVestige=" + mSizeVestige +
                ", mSizeVestigeSel=" + mSizeVestigeSel +
                ", mSizeSysGarbage=" + mSizeSysGarbage +
                ", mSizeApk=" + mSizeApk +
                ", mSizeApkSel=" + mSizeApkSel +
                ", mSizeBigfile=" + mSizeBigfile +
                ", mSizeAppCache=" + mSizeAppCache +
                '}';
    }
}

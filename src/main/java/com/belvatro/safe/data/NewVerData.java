/*
 * Holds the details of an available app version (codes, names, links, size, hash, notification
 * titles and update flags) and passes them between Android components as a Parcelable. A Parcel
 * carries no field names, so writeToParcel and the Parcel constructor must handle the fields in
 * the same order and with the same types. Any new field has to go into both at the same position.
 */
package com.belvatro.safe.data;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.NewVerDataCreator;

public class NewVerData implements Parcelable {
    public int mVCode = 0;
    public int mVer2 = 0;

    public String mName = null;
    public String mPname = null;
    public String mVer = null;
    public String mDes = null;
    public String mUrl = null;
    public String mSize = null;
    public String mHash = null;
    public String mUrl1 = null;

    public boolean mIsThird;
    public String mNotiTitle = null;
    public String mNotiTitleSub = null;

    // 强制更新
    public boolean mForceUpdate;
    // 是否能在wifi环境下静默下载
    public boolean mWifiDown;

    /**
     * The Parcelable mechanism looks up this static CREATOR field by name when it rebuilds
     * instances from a Parcel.
     */
    public static final Parcelable.Creator CREATOR = new NewVerDataCreator();

    public NewVerData() {
    }

    /**
     * Reads back exactly what writeToParcel wrote: two ints, then ten strings, then three bytes
     * where any nonzero byte means true.
     */
    public NewVerData(Parcel source) {
        mVCode = source.readInt();
        mVer2 = source.readInt();

        mName = source.readString();
        mPname = source.readString();
        mVer = source.readString();
        mDes = source.readString();
        mUrl = source.readString();
        mSize = source.readString();
        mHash = source.readString();
        mUrl1 = source.readString();

        mNotiTitle = source.readString();
        mNotiTitleSub = source.readString();

        mIsThird = (source.readByte() != 0);

        // 读取强制更新及在wifi环境下静默下载的标志
        mForceUpdate = (source.readByte() != 0);
        mWifiDown = (source.readByte() != 0);
    }

    /**
     * A null Boolean argument throws a NullPointerException when it is unboxed into the primitive
     * field.
     */
    public NewVerData(Boolean isThird) {
        mIsThird = isThird;
    }

    /**
     * Returns the text after the last slash of mUrl, so a URL ending in /files/app.apk gives
     * app.apk. With no slash, lastIndexOf returns -1 and the whole string comes back; a trailing
     * slash gives an empty string.
     */
    public String getFileName(){
        return mUrl == null ? null : mUrl.substring(mUrl.lastIndexOf("/") + 1);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(mVCode);
        dest.writeInt(mVer2);

        dest.writeString(mName);
        dest.writeString(mPname);
        dest.writeString(mVer);
        dest.writeString(mDes);
        dest.writeString(mUrl);
        dest.writeString(mSize);
        dest.writeString(mHash);
        dest.writeString(mUrl1);

        dest.writeString(mNotiTitle);
        dest.writeString(mNotiTitleSub);

        // Each boolean is written as a single byte, 1 for true and 0 for false, to match the != 0
        // test on read.
        dest.writeByte((byte) (mIsThird ? 1 : 0));

        // 写入强制更新及在wifi环境下静默下载的标志
        dest.writeByte((byte) (mForceUpdate ? 1 : 0));
        dest.writeByte((byte) (mWifiDown ? 1 : 0));
    }

    @Override
    public String toString() {
        return ("NewVerData{" +
                "mVCode=" + mVCode +
                ", mVer2=" + mVer2 +
                ", mName='" + mName + '\'' +
                ", mPname='" + mPname + '\'' +
                ", mVer='" + mVer + '\'' +
                ", mDes='" + mDes + '\'' +
                ", mUrl='" + mUrl + '\'' +
                ", mSize='" + mSize + '\'' +
                ", mHash='" + mHash + '\'' +
                ", mUrl1='" + mUrl1 + '\'' +
                ", mNotiTitle='" + mNotiTitle + '\'' +
                ", mNotiTitleSub='" + mNotiTitleSub + '\'' +
                ", mIsThird=" + mIsThird +
                ", mForceUpdate=" + mForceUpdate +
                ", mWifiDown=" + mWifiDown+
                "}"
        );
    }

    public static final String ERR_TAG = "NewVerData.java";
}

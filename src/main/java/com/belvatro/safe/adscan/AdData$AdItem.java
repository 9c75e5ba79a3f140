/*
 * Holds one ad item with title, description, id and level, built from JSON by fromJson or rebuilt
 * from a Parcel. The parcel order is title, desc, id, level on both the write and read side, and
 * any change must be made to both together. The tagged public constructor forwards to the private
 * Parcel one for outside callers.
 */
package com.belvatro.safe.adscan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdItemCreator;
import unnamed.ParcelConstructorTag;

public class AdData$AdItem implements Parcelable {
    public String mTitle;

    public String mDesc;

    public int mId;
    
    public int mLevel;

    public static final Parcelable.Creator CREATOR = new AdItemCreator();

    public AdData$AdItem() {
    }
    
    public static AdData$AdItem fromJson(String json) {
        AdData$AdItem result = new AdData$AdItem();
        try {
            JSONObject jo = new JSONObject(json);
            result.mId = jo.getInt("id");
            result.mLevel = jo.getInt("level");
            result.mDesc = jo.getString("desc");
            result.mTitle = jo.getString("title");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Level is parceled but left out of this text form.
     */
    public String toString() {
        return "id:" + mId + ",title:" + mTitle + ",desc:" + mDesc;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeString(mTitle);
        out.writeString(mDesc);
        out.writeInt(mId);
        out.writeInt(mLevel);
    }

    private AdData$AdItem(Parcel source) {
        mTitle = source.readString();
        mDesc = source.readString();
        mId = source.readInt();
        mLevel = source.readInt();
    }

    public AdData$AdItem(Parcel parcel, ParcelConstructorTag parcelconstructortag) {
        this(parcel);
    }

}

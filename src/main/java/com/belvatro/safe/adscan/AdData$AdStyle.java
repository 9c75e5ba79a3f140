/*
 * Holds one ad style with id, title and description and no level, filled from JSON by fromJson or
 * rebuilt from a Parcel. writeToParcel and the private Parcel constructor both use the order id,
 * title, desc, and any change to one must be matched in the other.
 */
package com.belvatro.safe.adscan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdStyleCreator;
import unnamed.ParcelConstructorTag;

public class AdData$AdStyle implements Parcelable {
    public String mTitle;

    public int mId;
    
    public String mDesc;

    public static final Parcelable.Creator CREATOR = new AdStyleCreator();

    public AdData$AdStyle() {
    }

    public static AdData$AdStyle fromJson(String json) {
        AdData$AdStyle result = new AdData$AdStyle();
        try {
            JSONObject jo = new JSONObject(json);
            result.mId = jo.getInt("id");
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

    public String toString() {
        return "id:" + mId + ",title:" + mTitle + ",desc:" + mDesc;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeString(mTitle);
        out.writeString(mDesc);
    }

    /**
     * Forwards to the private Parcel constructor so code outside the class can rebuild a style.
     */
    public AdData$AdStyle(Parcel parcel, ParcelConstructorTag parcelconstructortag) {
        this(parcel);
    }

    private AdData$AdStyle(Parcel source) {
        mId = source.readInt();
        mTitle = source.readString();
        mDesc = source.readString();
    }

}

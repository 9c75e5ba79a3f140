/*
 * Holds one ad action with id, title, description and level, built from a JSON object by fromJson
 * or rebuilt from a Parcel. writeToParcel and the private Parcel constructor must use the same
 * field order: id, desc, title, level. The public constructor with a ParcelConstructorTag forwards
 * to the private one so code outside the class can rebuild an instance.
 */
package com.belvatro.safe.adscan;

import android.os.Parcel;
import android.os.Parcelable;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AdActionCreator;
import unnamed.ParcelConstructorTag;

public class AdData$AdAction implements Parcelable {

    public int mId;
    
    public String mTitle;

    public String mDesc;
    
    public int mLevel;
    
    public static final Parcelable.Creator CREATOR = new AdActionCreator();

    public AdData$AdAction() {
    }

    public static AdData$AdAction fromJson(String json) {
        AdData$AdAction result = new AdData$AdAction();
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

    public String toString() {
        return "id:" + mId + ",title:" + mTitle + ",desc:" + mDesc + ",level:" + mLevel;
    }

    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(mId);
        out.writeString(mDesc);
        out.writeString(mTitle);
        out.writeInt(mLevel);
    }

    private AdData$AdAction(Parcel source) {
        mId = source.readInt();
        mDesc = source.readString();
        mTitle = source.readString();
        mLevel = source.readInt();
    }

    public AdData$AdAction(Parcel parcel, ParcelConstructorTag parcelconstructortag) {
        this(parcel);
    }

}

package com.belvatro.autobinder;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

/** A binder carried in an intent's extras (the client's binder in a server-manager start intent). */
public class BinderParcelable implements Parcelable {
    public final IBinder mBinder;

    public BinderParcelable(IBinder binder) {
        mBinder = binder;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStrongBinder(mBinder);
    }

    public static final Parcelable.Creator<BinderParcelable> CREATOR = new Parcelable.Creator<BinderParcelable>() {
        public BinderParcelable createFromParcel(Parcel in) {
            return new BinderParcelable(in.readStrongBinder());
        }

        public BinderParcelable[] newArray(int size) {
            return new BinderParcelable[size];
        }
    };
}

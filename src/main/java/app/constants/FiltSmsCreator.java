/*
 * Lets a Parcel rebuild FiltSms objects by handing the Parcel to FiltSms.fromParcel, and allocates
 * FiltSms arrays of the requested size.
 */
package app.constants;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.permissionfw.sms.bean.FiltSms;

public final class FiltSmsCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return FiltSms.fromParcel(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FiltSms[size];
    }
}

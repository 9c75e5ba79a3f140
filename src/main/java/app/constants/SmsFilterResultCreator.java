/*
 * Lets a Parcel rebuild SmsFilterResult objects through SmsFilterResult.fromParcel, and supplies
 * SmsFilterResult arrays of the requested size.
 */
package app.constants;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.permissionfw.sms.bean.SmsFilterResult;

public final class SmsFilterResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel in) {
        return SmsFilterResult.fromParcel(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SmsFilterResult[size];
    }
}

/*
 * Rebuilds BinderBean objects from a Parcel through its two-argument constructor, passing null as
 * the second argument, and allocates BinderBean arrays of the requested size.
 */
package app.constants;

import android.os.Parcel;
import android.os.Parcelable;

import com.tencent.permissionfw.reboot.interfaces.BinderBean;

public final class BinderBeanCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new BinderBean(parcel, null);
    }

    @Override
    public final Object[] newArray(int size) {
        return new BinderBean[size];
    }
}

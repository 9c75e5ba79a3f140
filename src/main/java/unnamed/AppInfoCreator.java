package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.coreservice.appinfo.AppInfo;

/**
 * Parcel creator of AppInfo.
 */
public class AppInfoCreator implements Parcelable.Creator {
    @Override
    public AppInfo createFromParcel(Parcel source) {
        return new AppInfo(source);
    }

    @Override
    public AppInfo[] newArray(int size) {
        return new AppInfo[size];
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.update.UpdateAppsInfo;

/** Parcelable creator of UpdateAppsInfo. */
public class UpdateAppsInfoCreator implements Parcelable.Creator {
    @Override
    public UpdateAppsInfo createFromParcel(Parcel source) {
        return new UpdateAppsInfo(source);
    }

    @Override
    public UpdateAppsInfo[] newArray(int size) {
        return new UpdateAppsInfo[size];
    }
}

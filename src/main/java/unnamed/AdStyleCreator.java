package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.adscan.AdData$AdStyle;

/**
 * Parcel creator of AdData$AdStyle.
 */
public class AdStyleCreator implements Parcelable.Creator {
    @Override
    public AdData$AdStyle createFromParcel(Parcel source) {
        return new AdData$AdStyle(source, ParcelConstructorTag.TAG);
    }

    @Override
    public AdData$AdStyle[] newArray(int size) {
        return new AdData$AdStyle[size];
    }
}

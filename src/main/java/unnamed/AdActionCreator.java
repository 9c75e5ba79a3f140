package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.adscan.AdData$AdAction;

/**
 * Parcel creator of AdData$AdAction.
 */
public class AdActionCreator implements Parcelable.Creator {
    @Override
    public AdData$AdAction createFromParcel(Parcel source) {
        return new AdData$AdAction(source, ParcelConstructorTag.TAG);
    }

    @Override
    public AdData$AdAction[] newArray(int size) {
        return new AdData$AdAction[size];
    }
}

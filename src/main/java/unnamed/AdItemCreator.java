package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.adscan.AdData$AdItem;

/**
 * Parcel creator of AdData$AdItem.
 */
public class AdItemCreator implements Parcelable.Creator {
    @Override
    public AdData$AdItem createFromParcel(Parcel source) {
        return new AdData$AdItem(source, ParcelConstructorTag.TAG);
    }

    @Override
    public AdData$AdItem[] newArray(int size) {
        return new AdData$AdItem[size];
    }
}

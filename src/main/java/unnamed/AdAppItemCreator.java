package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.coreservice.safe.AdAppItem;

/**
 * Parcel creator of AdAppItem.
 */
public class AdAppItemCreator implements Parcelable.Creator {
    @Override
    public AdAppItem createFromParcel(Parcel source) {
        return new AdAppItem(source, this);
    }

    @Override
    public AdAppItem[] newArray(int size) {
        return new AdAppItem[size];
    }
}

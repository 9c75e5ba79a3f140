package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.optimize.model.CleanScanScoreItem;

/** Unparcels CleanScanScoreItem. */
public class CleanScanScoreItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new CleanScanScoreItem(source, this);
    }

    @Override
    public Object[] newArray(int size) {
        return new CleanScanScoreItem[size];
    }
}

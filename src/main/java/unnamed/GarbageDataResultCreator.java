package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.optimize.monitoring.GarbageDataResult;

/** Unparcels GarbageDataResult. */
public class GarbageDataResultCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel source) {
        return new GarbageDataResult(source, this);
    }

    @Override
    public Object[] newArray(int size) {
        return new GarbageDataResult[size];
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.data.NewVerData;

/**
 * Parcel creator of NewVerData (the update record handed between the update service and its clients).
 */
public class NewVerDataCreator implements Parcelable.Creator {
    @Override
    public NewVerData createFromParcel(Parcel source) {
        return new NewVerData(source);
    }

    @Override
    public NewVerData[] newArray(int size) {
        return new NewVerData[size];
    }
}

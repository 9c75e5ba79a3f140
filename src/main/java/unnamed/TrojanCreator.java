package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.coreservice.safe.Trojan;

/**
 * Parcel creator of Trojan.
 */
public class TrojanCreator implements Parcelable.Creator {
    @Override
    public Trojan createFromParcel(Parcel source) {
        return new Trojan(source, this);
    }

    @Override
    public Trojan[] newArray(int size) {
        return new Trojan[size];
    }
}

package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.belvatro.safe.memoryaccelerate.MemoryItem;

/** Reads a MemoryItem back in the order MemoryItem.writeToParcel writes it. */
public class MemoryItemCreator implements Parcelable.Creator {
    @Override
    public Object createFromParcel(Parcel in) {
        MemoryItem item = new MemoryItem();
        item.pname = in.readString();
        item.iconResId = in.readInt();
        item.optimizeSize = in.readLong();
        item.optimizeSizeFormatStr = in.readString();
        item.title = in.readString();
        item.userAppIndex = in.readInt();
        item.systemAppIndex = in.readInt();
        boolean[] flags = new boolean[4];
        in.readBooleanArray(flags);
        item.isSystemApp = flags[0];
        item.isOrginaList = flags[1];
        item.isShowTitle = flags[2];
        item.isChecked = flags[3];
        return item;
    }

    @Override
    public Object[] newArray(int size) {
        return new MemoryItem[size];
    }
}

package unnamed;

import android.graphics.drawable.Drawable;

import com.belvatro.safe.mysorft.MoveAppList;

/** An app the move screen lists: on the phone or on the SD card. */
public class MoveAppItem {
    public String packageName;
    public String label;
    public Drawable icon;
    public long size;

    public MoveAppItem(MoveAppList owner, Object unused) {
    }
}

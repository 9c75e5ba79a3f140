package unnamed;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.imagecache.RecyclingImageView;
import com.belvatro.safe.optimize.LiLoading;

/** The views of one row of the memory acceleration list. */
public class MemoryItemHolder {
    public LiLoading loading;
    public LinearLayout itemLayout, titleLayout, appLayout;
    public TextView titleText, nameText, sizeText;
    public RecyclingImageView icon;
    public CheckBox checkBox;
    public View marginSpace;
}

package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/** The views of one list row, kept in the row's tag (each list fills the ones its rows have). */
public class ItemViewHolder {
    public View itemView, checkArea, selectedMark, whitelistMark;
    public LinearLayout itemLayout, checkboxCover;
    public ImageView icon, iconView, checkView, detailButton;
    public TextView text, titleText, headerText, infoText, nameText, nameView, numberView, timeView, sizeText, groupLabel, adInfoText;
    public CheckBox checkBox, nextCheck, cleanCheck;
    public Button firstButton, secondButton;
    /** The list's screen, for rows that call back into it. */
    public final Object owner;

    public ItemViewHolder() {
        this(null);
    }

    public ItemViewHolder(Object owner) {
        this.owner = owner;
    }
}

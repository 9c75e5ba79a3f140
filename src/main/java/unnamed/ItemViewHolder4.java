package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.trojan.TrojanKillerToolActivity;

/**
 * Views of one killer tool row.
 */
public class ItemViewHolder4 {
    public ImageView iconView;
    public TextView titleText;
    public TextView summaryText;
    public LinearLayout extraLayout;
    public TextView extraText;
    public ImageView statusIcon;
    public TextView statusText;
    public View containerBackground;
    public View actionButton;
    public View itemBackground;
    public AppItem item;

    public ItemViewHolder4(TrojanKillerToolActivity activity) {
    }
}

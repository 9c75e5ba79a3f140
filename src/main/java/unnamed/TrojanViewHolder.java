package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belvatro.safe.trojan.TrojanKillResultActivity;

/** The views of one row of the scan results. */
public class TrojanViewHolder {
    public ImageView icon;
    public TextView nameText;
    public TextView actionText;
    public TextView descText;
    public View actionView;
    public View contentView;
    public TextView headerText;
    public ImageView arrowImage;

    public TrojanViewHolder(TrojanKillResultActivity activity) {
    }
}

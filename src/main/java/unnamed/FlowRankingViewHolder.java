package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.flowwatch.FlowRankingActivity;

/** The views of one ranking row. */
public class FlowRankingViewHolder {
	public LinearLayout rowLayout, itemLayout;
	public ImageView appIcon, virusIcon;
	public TextView appName, versionText, flowText;

	public FlowRankingViewHolder(FlowRankingActivity activity, Object unused) {
	}
}

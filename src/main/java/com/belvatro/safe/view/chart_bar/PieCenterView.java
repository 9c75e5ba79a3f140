/*
 * Shows the middle label of the pie gauge, switching between a placeholder tip and a detail row
 * holding a percentage. The three child views are found in onFinishInflate, so updateState only
 * works once the view has been inflated from its layout; PieView does this and calls updateState
 * from its own setPercent.
 */
package com.belvatro.safe.view.chart_bar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

public class PieCenterView extends LinearLayout {
    private TextView placeholderText;
    private LinearLayout detailLayout;
    private TextView percentText;

    public PieCenterView(Context context) {
        super(context);
    }

    public PieCenterView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A percent of 3 or below gets the alert color and anything higher gets the normal color, so 3
     * is alert and 4 is normal.
     */
    private void setPercent(int percent) {
        if (percent <= 3) {
            percentText.setTextColor(Color.parseColor("#ff2a00"));
        } else {
            percentText.setTextColor(Color.parseColor("#4c4c4c"));
        }

        percentText.setText(percent + "%");
    }

    /**
     * Swaps the background and which child is visible; a negative percent is shown as 0, and in
     * placeholder mode the percent is ignored.
     */
    public void updateState(boolean showDetail, int percent) {
        if (showDetail) {
            setBackgroundResource(R.drawable.pointer_shape_p);
            placeholderText.setVisibility(View.GONE);
            detailLayout.setVisibility(View.VISIBLE);
            setPercent(percent < 0 ? 0 : percent);
        } else {
            setBackgroundResource(R.drawable.pointer_shape_n);
            placeholderText.setVisibility(View.VISIBLE);
            detailLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // If the inflated layout lacks these IDs, the fields stay null and updateState would throw
        // a NullPointerException.
        placeholderText = (TextView) this.findViewById(R.id.trafficstats_setting_null_tip);
        detailLayout = (LinearLayout) this.findViewById(R.id.trafficstats_setting_ll);
        percentText = (TextView) this.findViewById(R.id.trafficstats_setting_pecent_tv);
    }

}

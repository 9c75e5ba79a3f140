/*
 * Builds a vertical, horizontally centred tab from an icon image with a 5-pixel top padding above
 * a text label coloured from the tab_label_color resource. The label wraps its content and gets
 * the fixed id 1000.
 */
package com.belvatro.safe.view.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.belvatro.safe.R;

public class TabView extends LinearLayout {
    ImageView iconView;
    TextView labelView;
    ImageView indicatorView;

    public TabView(Context context, int iconResId, int labelResId) {
        super(context);
        this.iconView = new ImageView(context);
        this.labelView = new TextView(context);
        this.labelView.setText(labelResId);
        this.indicatorView = new ImageView(context);
        this.iconView.setImageResource(iconResId);
        this.iconView.setBackgroundColor(0);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        this.iconView.setPadding(0, 5, 0, 0);
        addView(this.iconView);
        this.labelView.setTextColor(getResources().getColor(R.color.tab_label_color));
        this.labelView.setId(1000);
        this.labelView.setPadding(0, 0, 0, 0);
        addView(this.labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }
}

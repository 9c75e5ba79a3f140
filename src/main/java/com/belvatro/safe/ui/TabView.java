/*
 * Builds a tab indicator: a vertical layout, centered horizontally, with the icon image above the
 * text label on the category_item background.
 */
package com.belvatro.safe.ui;

import android.content.Context;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

public class TabView extends LinearLayout {

	public TabView(Context context, int icon, int lable) {
		super(context);
		iconView = new ImageView(context);
		labelView = new TextView(context);
		labelView.setText(lable);

		badgeView = new ImageView(context);

		iconView.setImageResource(icon);

		this.setBackgroundResource(R.drawable.category_item);

		// 0x00 is a fully transparent color.
		iconView.setBackgroundColor(0x00);

		this.setOrientation(LinearLayout.VERTICAL);

		this.setGravity(Gravity.CENTER_HORIZONTAL);

		iconView.setPadding(0, 5, 0, 0);

		this.addView(iconView);

		labelView.setTextColor(getResources().getColor(
				R.color.tab_lable_color));

		// A fixed id, so the label can be found with findViewById(1000).
		labelView.setId(1000);

		labelView.setPadding(0, 0, 0, 0);

		this.addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));

	}

	/** image of the tab */
	ImageView iconView;
	/** text of the tab */
	TextView labelView;
	/** badge of the tab */
	ImageView badgeView;
}

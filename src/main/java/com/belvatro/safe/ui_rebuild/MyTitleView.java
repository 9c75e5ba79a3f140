package com.belvatro.safe.ui_rebuild;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvatro.safe.R;

import java.util.HashMap;

public class MyTitleView extends LinearLayout {
	View rootView;
	TextView titleText;
	RelativeLayout clickArea;
	ImageView iconView;
	LinearLayout iconContainer;
	HashMap actionViews;
	TextView subtitleView;
	LinearLayout leftContainer;
	TextView captionView;
	private boolean highlighted;

	public MyTitleView(Context context) {
		super(context);
	}

	public MyTitleView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setTitleColor(int color) {
		this.titleText.setTextColor(color);
	}

	public void setActionVisibility(int which, int visibility) {
		if (this.actionViews != null && actionViews.containsKey(which)) {
			((View) this.actionViews.get(which)).setVisibility(visibility);
		}
	}

	public void addActionIcon(int which, int iconRes, int containerBackgroundRes,
			View.OnClickListener listener) {
		if (this.actionViews == null) {
			this.actionViews = new HashMap();
		}
		if (this.actionViews.containsKey(which)) {
			iconContainer.removeView((View) this.actionViews.get(which));
			actionViews.remove(Integer.valueOf(which));
		}
		ImageView icon = new ImageView(getContext().getApplicationContext());
		if (icon != null) {
			icon.setImageResource(iconRes);
			icon.setBackgroundResource(containerBackgroundRes);
			icon.setOnClickListener(listener);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) getContext().getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels <= 240)
				icon.setPadding(5, 0, 5, 0);
			else if (dm.widthPixels <= 320)
				icon.setPadding(8, 0, 8, 0);
			else if (dm.widthPixels <= 480)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 550)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 640)
				icon.setPadding(12, 0, 12, 0);
			else
				icon.setPadding(20, 0, 20, 0);
			iconContainer.addView(icon, 0, new LinearLayout.LayoutParams(-2,
					-1));
			this.actionViews.put(which, icon);
		}
	}

	public void addDefaultActionIcon(int which, int iconRes,
			View.OnClickListener listener) {
		addActionIcon(which, iconRes, R.drawable.btn_bg_transparent, listener);
	}

	public void bindActionView(int which, int iconResId, View contianer,
			View.OnClickListener listener) {
		if (this.actionViews == null) {
			this.actionViews = new HashMap();
		}
		if (this.actionViews.containsKey(which)) {
			iconContainer.removeView((View) this.actionViews.get(which));
			actionViews.remove(Integer.valueOf(which));
		}
		contianer.setBackgroundResource(R.drawable.btn_bg_transparent);
		contianer.setOnClickListener(listener);
		ImageView icon = (ImageView) contianer.findViewById(R.id.refresh_btn);
		if (icon != null) {
			icon.setImageResource(iconResId);
			DisplayMetrics dm = new DisplayMetrics();
			((WindowManager) getContext().getSystemService("window"))
					.getDefaultDisplay().getMetrics(dm);
			if (dm.widthPixels <= 240)
				icon.setPadding(5, 0, 5, 0);
			else if (dm.widthPixels <= 320)
				icon.setPadding(8, 0, 8, 0);
			else if (dm.widthPixels <= 480)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 550)
				icon.setPadding(12, 0, 12, 0);
			else if (dm.widthPixels <= 640)
				icon.setPadding(12, 0, 12, 0);
			else
				icon.setPadding(20, 0, 20, 0);
			iconContainer.addView(contianer, 0, new LinearLayout.LayoutParams(
					-2, -1));
			this.actionViews.put(which, icon);
		}
	}

	public void setBackClickListener(View.OnClickListener listener) {
		clickArea.setOnClickListener(listener);
	}

	public void setModeState(View.OnClickListener listener, int type) {
		clickArea.setOnClickListener(listener);
		if (type == 0) {
			highlighted = true;
			iconView.setImageResource(R.drawable.title_iv);
			titleText.setTextColor(-1);
			clickArea.setClickable(false);
		} else if (type == 1) {
			highlighted = true;
			iconView.setImageResource(R.drawable.title_iv);
			titleText.setTextColor(Color.rgb(9, 136, 240));
			clickArea.setClickable(false);
		} else if (type == 2) {
			highlighted = false;
			iconView.setImageResource(R.drawable.title_day);
			titleText.setTextColor(-1);
			clickArea.setClickable(true);
		}
	}

	public void setHighlighted(View.OnClickListener listener, boolean isDisplay) {
		clickArea.setOnClickListener(listener);
		highlighted = isDisplay;
		if (highlighted) {
			iconView.setImageResource(R.drawable.title_iv);
			titleText.setTextColor(Color.rgb(9, 136, 240));
			clickArea.setClickable(false);
		} else {
			iconView.setImageResource(R.drawable.title_day);
			titleText.setTextColor(-1);
			clickArea.setClickable(true);

		}
	}

	public void setTitle(String title) {
		if (rootView != null && titleText != null && title != null) {
			titleText.setText(title);
		}
	}

	public void setIconResource(int resId) {
		this.iconView.setImageResource(resId);
	}

	public void setSubtitle(String subtitle) {
		if (subtitle != null) {
			this.subtitleView.setText(subtitle);
		}
	}

	public void setTitleResource(int resId) {
		if (rootView != null && titleText != null && resId > 0) {
			titleText.setText(resId);
		}
	}

	public void removeActionView(int which) {
		if (this.actionViews != null && actionViews.containsKey(which)) {
			View v = (View) this.actionViews.get(which);
			if (v != null) {
				iconContainer.removeView(v);
			}
			actionViews.remove(Integer.valueOf(which));
		}
	}

	public View getActionView(int which) {
		if (this.actionViews != null && actionViews.containsKey(which))
			return (View) this.actionViews.get(which);
		return null;
	}

	public void setIconContainerVisibility(int visibility) {
		iconContainer.setVisibility(visibility);
	}

	public void hideLeftContainer(int visibility) {
		leftContainer.setVisibility(View.GONE);
	}

	public void setSubtitleResource(int resId) {
		if (resId > 0)
			this.subtitleView.setText(resId);
	}

	@Override
	protected void onFinishInflate() {
		setOrientation(LinearLayout.HORIZONTAL);
		rootView = LayoutInflater.from(getContext().getApplicationContext())
				.inflate(R.layout.mytitleview_canvas, null);
		this.titleText = (TextView) rootView.findViewById(R.id.title);
		this.iconContainer = (LinearLayout) rootView
				.findViewById(R.id.menu_container);
		this.leftContainer = (LinearLayout) rootView
				.findViewById(R.id.left_container);
		this.subtitleView = (TextView) rootView.findViewById(R.id.subtitle);
		this.captionView = (TextView) rootView.findViewById(R.id.caption);
		this.clickArea = (RelativeLayout) rootView
				.findViewById(R.id.title_click_area);
		this.iconView = (ImageView) rootView.findViewById(R.id.mytitleview_iv);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(-1, -2);
		addView(rootView, lp);
		super.onFinishInflate();
	}
}
